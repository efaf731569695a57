/*
 * Base for screens that own one view model. onCreate applies the immersive system bars, inflates
 * the layout, wires the head's back and right-text clicks, creates the view model, then calls
 * initView, observe and initData in that order. The default observe turns a BaseViewModel's
 * toastStr into toasts, so an override that skips super drops them. onRestart calls lazyLoadData,
 * which does nothing unless a subclass overrides it.
 */
package com.welvovel.base.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welvovel.base.R
import com.welvovel.base.ext.immersiveSystemUi
import com.welvovel.base.ext.showToast

/**
 * The head (back, title, right text) is the layout base_head, which a screen's layout includes; the
 * head setters do nothing on a screen without it.
 */
abstract class BaseVmActivity<VM : ViewModel> : AppCompatActivity() {
    /**
     * Set in onCreate before initView. Reading it earlier throws, because it is lateinit.
     */
    lateinit var mViewModel: VM
    lateinit var mContext: Context

    abstract fun getLayoutId(): Int

    // 状态栏字体：false：白色，true：黑色
    open fun getLightMode(): Boolean = true

    abstract fun viewModelClass(): Class<VM>

    abstract fun initView()

    abstract fun initData()

    /**
     * The steps run in a fixed order: the layout must exist before findViewById, and the view
     * model before initView, observe and initData use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        immersiveSystemUi(getLightMode())
        setContentView(getLayoutId())
        // The ?. lets a layout without base_head skip these listeners instead of crashing.
        findViewById<View>(R.id.base_iv_back)?.setOnClickListener { finish() }
        findViewById<View>(R.id.base_tv_right)?.setOnClickListener { onActionClick() }
        // Scoped to this activity. A BaseVmFragment whose owner is requireActivity() gets this
        // same instance.
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        initView()
        observe()
        // Runs last, so data loaded here finds the views and observers already in place.
        initData()
    }

    /**
     * Coming back to the screen (e.g. from an edit screen) reloads its data.
     */
    override fun onRestart() {
        super.onRestart()
        lazyLoadData()
    }

    /**
     * The as? cast leaves observing empty for a view model that is not a BaseViewModel.
     */
    open fun observe() {
        (mViewModel as? BaseViewModel)?.toastStr?.observe(this) { toast(it) }
    }

    open fun lazyLoadData() {
    }

    /**
     * Click on the head's right text.
     */
    open fun onActionClick() {
    }

    /**
     * A null or empty message shows nothing.
     */
    fun toast(msg: String?) {
        if (!msg.isNullOrEmpty()) showToast(msg)
    }

    fun setHeadTitle(title: String) {
        findViewById<TextView>(R.id.base_tv_title)?.text = title
    }

    fun setHeadTitleColor(@ColorRes color: Int) {
        findViewById<TextView>(R.id.base_tv_title)?.setTextColor(ContextCompat.getColor(this, color))
    }

    fun setBackVisible(visible: Boolean) {
        findViewById<View>(R.id.base_iv_back)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setHeadRightText(text: String) {
        findViewById<TextView>(R.id.base_tv_right)?.text = text
    }

    fun setHeadRightTextSize(size: Float) {
        findViewById<TextView>(R.id.base_tv_right)?.textSize = size
    }

    fun setHeadRightTextColor(@ColorRes color: Int) {
        findViewById<TextView>(R.id.base_tv_right)?.setTextColor(ContextCompat.getColor(this, color))
    }

    /**
     * true tints the back icon white with a color filter; false removes any filter. It returns
     * early when the layout has no back icon.
     */
    fun setBackIsWhite(white: Boolean) {
        val back = findViewById<ImageView>(R.id.base_iv_back) ?: return
        if (white) back.setColorFilter(Color.WHITE) else back.clearColorFilter()
    }
}
