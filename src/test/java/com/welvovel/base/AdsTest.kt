package com.welvovel.base

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.welvovel.base.ad.RewardVideoAd
import com.welvovel.base.ad.homeAdList
import com.welvovel.base.ad.homeListBanners
import com.welvovel.base.ad.initListAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Test
    fun bannerContainersStayGoneWithoutFill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val containers = List(3) { FrameLayout(activity) }
        initListAd(activity, containers[0], AppConfig.getAdId(1))
        homeAdList(activity, containers[1], AppConfig.getAdId(2))
        homeListBanners(activity, containers[2], AppConfig.getAdId(3))
        ShadowLooper.idleMainLooper()
        for (c in containers) {
            assertEquals(View.GONE, c.visibility)
            // Each container is expected to hold exactly one child yet stay hidden, since no ad
            // filled it.
            assertEquals(1, c.childCount)
        }
    }

    @Test
    fun rewardVideoReportsTrueWhenNoAdFills() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        RewardVideoAd(activity, AppConfig.getAdId(4)) { results.add(it) }
        ShadowLooper.idleMainLooper()
        // The callback is expected once, with true, even though no reward video was shown.
        assertEquals(listOf(true), results)
    }
}
