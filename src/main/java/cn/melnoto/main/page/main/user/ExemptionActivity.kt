package cn.melnoto.main.page.main.user

import android.webkit.WebView
import android.webkit.WebViewClient
import cn.melnoto.main.R
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.ui.BaseVmActivity

/**
 * An agreement page: the "url" extra in a WebView under the "stringTitle" title.
 */
class ExemptionActivity : BaseVmActivity<BaseViewModel>() {
    override fun getLayoutId() = R.layout.activity_exemption

    override fun viewModelClass() = BaseViewModel::class.java

    override fun initView() = setHeadTitle(intent.getStringExtra("stringTitle") ?: "")

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // Links inside the page stay in this WebView.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
