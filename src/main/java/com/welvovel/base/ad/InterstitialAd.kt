/*
 * Loads a reward video for a placement, shows it once it is ready, and reports through callback
 * whether the viewer earned the reward. The shared isReward flag is reset when the ad is shown,
 * set by onReward and read when the ad closes. Load or playback failures call back with true and
 * show a short toast.
 */
package com.welvovel.base.ad

import android.app.Activity
import android.widget.Toast
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener

/**
 * This is a top-level property, so every RewardVideoAd call in the process shares it.
 */
var isReward = false

fun RewardVideoAd(context: Activity, placementID:String,callback:(Boolean)->Unit) {
    val mRewardVideoAd = ATRewardVideoAd(context, placementID)
    mRewardVideoAd.load()
    mRewardVideoAd.setAdListener(object : ATRewardVideoListener {
        override fun onRewardedVideoAdLoaded() {
            // If the ad is not ready despite the load callback, another load is started, and this
            // callback runs again when that load completes.
            if (mRewardVideoAd.isAdReady) {
                mRewardVideoAd.show(context)
                isReward = false
            } else {
                mRewardVideoAd.load()
            }
        }

        override fun onRewardedVideoAdFailed(adError: AdError?) {
            callback.invoke(true)
            Toast.makeText(
                context,
                "没有激励视频",
                Toast.LENGTH_SHORT
            ).show()

        }

        override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {

        }

        override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {

        }

        override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: ATAdInfo?) {
            callback.invoke(true)
            Toast.makeText(
                context,
                "没有激励视频",
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
            // This reports true only if onReward ran after the ad was shown, because showing the
            // ad resets the flag.
            callback.invoke(isReward)
        }

        override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {

        }

        override fun onReward(adInfo: ATAdInfo?) {
            isReward = true
        }

    })
}
