/*
 * Loads one full-width banner into a container. The container stays hidden until the banner loads
 * and is hidden again if the load or an auto-refresh fails. When the banner closes, its view is
 * detached from whatever parent holds it.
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
fun homeListBanners(mContext: Context, view: ViewGroup, adId: String) {

    view.visibility = View.GONE

    val mBannerView = ATBannerView(mContext)
    mBannerView.setPlacementId(adId);

    val width = mContext.resources.displayMetrics.widthPixels

    // Integer division of the screen width by 6, so 1080 pixels gives 180. The height goes into
    // the local extras as a String, while the width stays an Int.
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
            // A null parent means the banner is already detached, so nothing is removed.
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
