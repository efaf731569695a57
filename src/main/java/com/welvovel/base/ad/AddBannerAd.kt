/*
 * Creates banner ads for two screen slots. Each function creates an ATBannerView for a placement
 * id, sizes it to the full screen width through local extras, adds it to the given container and
 * starts a load. The container is shown only after the listener reports a loaded banner. A failed
 * load or failed auto-refresh hides it again, and a close detaches the banner view from its
 * parent. The two functions differ only in the height ratio and in the value type stored for the
 * height.
 */
package com.welvovel.base.ad

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

@SuppressLint("ResourceAsColor")
fun initListAd(mContext: Context, view: ViewGroup, adId: String) {

    // The container stays hidden until onBannerLoaded fires, so it takes no space while loading or
    // after a failure.
    view.visibility = View.GONE

    val mBannerView = ATBannerView(mContext)

    mBannerView.setPlacementId(adId);

    val width = mContext.resources.displayMetrics.widthPixels

    // Float division keeps the fraction: a screen 1080 pixels wide gives 168.75, which is stored
    // as a Float under key_height.
    val height = width/6.4f //屏幕宽度除以期望的宽高比，默认情况为6.4：1，即: height=width/6.4f

    val localMap = HashMap<String, Any>()
    localMap["key_width"] = width
    localMap["key_height"] = height

    mBannerView.setLocalExtra(localMap)


    view.addView(mBannerView)


    mBannerView.loadAd()


    mBannerView.setBannerAdListener(object : ATBannerListener {
        override fun onBannerLoaded() {
            view.visibility = View.VISIBLE
        }

        override fun onBannerFailed(adError: AdError?) {
            view.visibility = View.GONE
        }

        override fun onBannerClicked(adInfo: ATAdInfo?) {

        }

        override fun onBannerShow(info: ATAdInfo?) {

        }

        override fun onBannerClose(adInfo: ATAdInfo?) {
            // The banner may already be detached after an earlier close, and then its parent is
            // null, so the check guards the cast.
            if (mBannerView.parent != null) {
                val parent = mBannerView.parent as ViewGroup
                parent.removeView(mBannerView)
            }


        }

        override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {

        }

        override fun onBannerAutoRefreshFail(adError: AdError?) {
            view.visibility = View.GONE
        }

    })
}

@SuppressLint("ResourceAsColor")
fun homeAdList(mContext: Context, view: ViewGroup, adId: String) {

    view.visibility = View.GONE

    val mBannerView = ATBannerView(mContext)
    mBannerView.setPlacementId(adId);


    val width = mContext.resources.displayMetrics.widthPixels

    // Integer division truncates, so a width of 1081 gives 180. Unlike initListAd, this height is
    // stored in the extras as a String.
    val height = width/6 //屏幕宽度除以期望的宽高比

    val localMap = HashMap<String, Any>()
    localMap["key_width"] = width
    localMap["key_height"] = height.toString()

    mBannerView.setLocalExtra(localMap)


    view.addView(mBannerView)


    mBannerView.loadAd()


    mBannerView.setBannerAdListener(object : ATBannerListener {
        override fun onBannerLoaded() {
            view.visibility = View.VISIBLE
        }

        override fun onBannerFailed(adError: AdError?) {
            view.visibility = View.GONE
        }

        override fun onBannerClicked(adInfo: ATAdInfo?) {

        }

        override fun onBannerShow(info: ATAdInfo?) {

        }

        override fun onBannerClose(adInfo: ATAdInfo?) {
            if (mBannerView.parent != null) {
                val parent = mBannerView.parent as ViewGroup
                parent.removeView(mBannerView)
            }
        }

        override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {

        }

        override fun onBannerAutoRefreshFail(adError: AdError?) {
            view.visibility = View.GONE
        }

    })
}
