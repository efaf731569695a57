/*
 * Resolves a playable media address for a video url in one of three ways. It can ask a JSON
 * endpoint, return the url directly, or load a parser page in this WebView and watch the page's
 * resource requests. Construction applies the settings, arms a 15-second timeout on mHanlder and
 * starts parsing at once. Every outcome goes through callback, which posts the listener call to
 * the main thread and then runs release. release drops the listener and clears queued messages, so
 * the listener hears at most one result. destroy also runs release.
 */
package cn.talroro.parser

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiResult2
import com.wc.mycode.JniUtils

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @description 使用webview 解析url
 */
class DataSourceParserWebView(
    context: Context,
    parser: String,
    url: String,
    index: Int,
    listener: DataSourceURLParserListener?
) : WebView(context) {

    private var mParserUrl: String
    private val mUrl: String
    private val mIndex: Int
    /**
     * Bound to the main looper. The only message handled is what == -1, the timeout, which reports
     * failure.
     */
    var mHanlder: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == -1) {
                callback(null)
            }
        }
    }
    private var mListener: DataSourceURLParserListener?

    companion object {
        private const val TAG = "ParserWebView"
    }

    /**
     * Android calls shouldInterceptRequest off the UI thread. That is one reason callback posts to
     * mHanlder instead of calling the listener directly.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            val url = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                request.url.toString()
            else null
            url!!
            // The first request whose url contains a media marker is reported. The request is
            // still passed on unchanged.
            if (url.contains(".mp4") || url.contains(".m3u8") || url.contains("/m3u8?") || url.contains(
                    ".flv"
                )
            ) {
                callback(url)
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        // Any page with a certificate error is cancelled rather than loaded.
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            handler.cancel()
        }
    }

    init {
        mParserUrl = parser
        mUrl = url
        mIndex = index
        mListener = listener
        // initSetting must run before startParse so that the client is attached before loadUrl.
        initSetting()
        // 超时未解析出地址时回调失败
        mHanlder.sendEmptyMessageDelayed(-1, 15000)
        startParse()
    }

    private fun initSetting() {
        isClickable = true
        setWebViewClient(webViewClient)
        val webSetting: WebSettings = settings
        webSetting.javaScriptEnabled = true//允许使用js脚本
        webSetting.builtInZoomControls = true//设置是否出现缩放工具
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.domStorageEnabled = true //打开本地缓存提供JS调用
        webSetting.allowFileAccess = true //允许访问文件
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        webSetting.setSupportZoom(true) //支持缩放
        webSetting.useWideViewPort = true //支持viewport
        webSetting.setSupportMultipleWindows(true)
        webSetting.setAppCacheEnabled(false)
        // 此处不使用缓存
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE

        webSetting.setGeolocationEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许http与https混合内容
            webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
        }
        webSetting.setSupportMultipleWindows(true)
    }

    fun startParse() {
        // A "..." marker in mParserUrl selects only-url JSON mode, and a ".." marker selects
        // encrypted-field JSON mode. Without either marker, the video url itself is checked for
        // media markers.
        if (mParserUrl.contains("..") || mParserUrl.contains("...")) {
            if (mParserUrl.contains("...")) {
                // In the replacement string, "\\." is an escaped dot, so the first "..." collapses
                // to a single ".".
                mParserUrl = Regex("\\.\\.\\.").replaceFirst(mParserUrl, "\\.")
                getJsonResult(mParserUrl, true)
            }
            // This check also runs after the "..." branch. If ".." still remains after that
            // replacement, a second request goes out.
            if (mParserUrl.contains("..")) {
                mParserUrl = Regex("\\.\\.").replaceFirst(mParserUrl, "\\.")
                getJsonResult(mParserUrl, false)
            }
        } else if (mUrl.contains(".mp4") || mUrl.contains(".m3u8") || mUrl.contains("/m3u8?") || mUrl.contains(
                ".flv"
            )
        ) {
            // A url that already points at media is returned without any network call.
            callback(mUrl)
        } else {
            // The parser prefix is joined directly to the video url, so "P?u=" plus "V" loads
            // "P?u=V".
            val finalRealUrl = mParserUrl + mUrl
            loadUrl(finalRealUrl)
        }
    }

    private fun getJsonResult(url: String, isOnlyUrl: Boolean) {
        RetrofitClient.apiService2(AppConfig.baseUrl).getJson(url, mUrl)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful) {
                        try {
                            // The response body is Base64 text that decodes to JSON.
                            val result_encrypt = response.body()?.string()
                            if (result_encrypt != null) {
                                val result = String(
                                    Base64.decode(
                                        result_encrypt,
                                        Base64.DEFAULT
                                    )
                                )
                                // Parsing happens before the isOnlyUrl check. Malformed JSON
                                // therefore fails through the catch block even in only-url mode.
                                val apiBean = GsonUtils.fromJson(result, ApiResult2::class.java)

                                if (isOnlyUrl) {
                                    // In only-url mode, the whole decoded text is passed on as the
                                    // address.
                                    callback(result)
                                    return
                                }

                                if (apiBean.code == 200) {
                                    // The random and url fields are Base64-decoded (NO_WRAP) and
                                    // passed with the app context to JniUtils.encryptData2. Its
                                    // output is Base64-decoded again to form the address. This
                                    // work runs later on the main thread, outside the surrounding
                                    // try.
                                    mHanlder.post(Runnable {
                                        var playUrl = String(
                                            Base64.decode(
                                                JniUtils.encryptData2(
                                                    BaseApp.getInstance(),
                                                    Base64.decode(
                                                        apiBean.random,
                                                        Base64.NO_WRAP
                                                    ),
                                                    Base64.decode(apiBean.url, Base64.NO_WRAP)
                                                ), Base64.DEFAULT
                                            )
                                        )
                                        if (playUrl.isEmpty()) {
                                            callback(null)
                                            return@Runnable
                                        }
                                        if (playUrl.endsWith(".m3u8")) {
                                            if (!playUrl.startsWith("http") && !playUrl.startsWith("https")) {
                                                playUrl = "http:$playUrl"
                                            }
                                        }
                                        callback(playUrl)
                                    })
                                } else {
                                    callback(null)
                                }
                            } else {
                                callback(null)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            callback(null)
                        }
                    } else {
                        // A response outside the 2xx range is reported as failure.
                        LogUtils.e(TAG, "json error：responsecode !=200")
                        callback(null)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, e: Throwable) {
                    e.printStackTrace()
                    callback(null)
                }
            })
    }

    override fun destroy() {
        super.destroy()
        release()
    }

    fun release() {
        // Passing null removes both the pending timeout and any result Runnables still queued.
        mHanlder.removeCallbacksAndMessages(null)
        mListener = null
    }

    /**
     * A null or empty url becomes onError, and anything else becomes onSuccess with mIndex. Both
     * run on the main thread, followed by release. The first result to run clears the listener and
     * the queue, so later calls do nothing.
     */
    fun callback(url: String?) {
        if (mListener == null) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            mHanlder.post(Runnable {
                mListener?.onError()
                release()
            })
        } else {
            mHanlder.post(Runnable {
                mListener?.onSuccess(url!!, mIndex)
                release()
            })
        }
    }
}
