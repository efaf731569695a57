/*
 * Loads an AnyThink native ad for one placement and shows it in a container the caller passes in.
 * loadNativeAd builds the ATNative once, sets a square size as local extras and requests an ad.
 * The load callback checks readiness and calls showNativeAd. That method replaces any earlier
 * NativeAd, attaches listeners, binds the self-render view or lets an express ad draw itself, then
 * calls prepare. The loader, the current ad and the container and view all live in fields shared
 * across calls.
 */
package com.welvovel.base.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;

import java.util.HashMap;
import java.util.Map;

public class VideoDetailProtogenesisAd {
    /**
     * Created on the first loadNativeAd only. Its listener keeps the context, container, view and
     * placement id from that first call, so later calls with other arguments still show into the
     * first ones.
     */
    private ATNative atNative;
    /**
     * Set from adContainer on the first showNativeAd and never replaced after that.
     */
    ATNativeAdView mATNativeAdView;
    /**
     * The ad now on screen. It is destroyed before a newly loaded ad takes its place.
     */
    private NativeAd mNativeAd;
    View mSelfRenderView;

    public void loadNativeAd(Activity host, Context context, ATNativeView adContainer, View view, String NativeTAKU_PLACEMENT_ID) {
        if (atNative == null) {
            atNative = new ATNative(context, NativeTAKU_PLACEMENT_ID, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    if (isAdReady()) {
                        showNativeAd(context, adContainer, view, NativeTAKU_PLACEMENT_ID);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // A failed load hides the self-render view, so no empty slot is left on
                    // screen.
                    view.setVisibility(View.GONE);
                }
            });
        }

        // sw comes from the host window's display and dw from the context's resources. The width
        // extra uses dw, while the height is worked out from sw.
        DisplayMetrics dm = new DisplayMetrics();
        host.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int sw = dm.widthPixels;
        int dw = context.getResources().getDisplayMetrics().widthPixels;
        // Dividing by 1 makes the height equal the width, which gives a square slot. For example,
        // a 1080-pixel-wide display gives key_width 1080 and key_height 1080.
        int dh = sw / 1;

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", dw);
        localMap.put("key_height", dh);
        // The extras must be set before makeAdRequest, or they don't apply to this request.
        atNative.setLocalExtra(localMap);
        // 开始请求原生广告数据
        atNative.makeAdRequest();
    }

    private void showNativeAd(Context context, ATNativeView adContainer, View view, String NativeTAKU_PLACEMENT_ID) {

        // 首先调用Global Scenario接口传入scenario id
        ATNative.entryAdScenario(NativeTAKU_PLACEMENT_ID, "your scenarioID");

        if (atNative == null) {
            return;
        }
        // Without a ready ad, nothing is changed, including the container and view fields.
        if (!atNative.checkAdStatus().isReady()) {
            return;
        }
        if (mATNativeAdView == null) {
            mATNativeAdView = adContainer;
        }
        if (mSelfRenderView == null) {
            mSelfRenderView = view;
        }
        // This returns null when no ad is cached, and then the screen and mNativeAd stay as they
        // were.
        NativeAd nativead = atNative.getNativeAd();
        if (nativead != null) {
            // The previous ad is released before the reference is overwritten, so only one ad is
            // held at a time.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativead;

            nativead.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {

                }


            });

            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {

                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                    // Closing hides the view and destroys the ad, but mNativeAd still points at
                    // the destroyed object until the next load replaces it.
                    view.setVisibility(View.GONE);
                    if (mNativeAd != null) {
                        mNativeAd.destory();
                    }
                }
            });
            ATNativePrepareInfo nativePrepareInfo = null;
            // A self-rendered ad needs the view bound and a prepare info filled in. An express ad
            // renders on its own, so nativePrepareInfo stays null.
            if (!mNativeAd.isNativeExpress()) {
                nativePrepareInfo = new ATNativePrepareInfo();
                VideoDetailSelfRenderViewUtil.bindSelfRenderView(context,mNativeAd.getAdMaterial(), mSelfRenderView, nativePrepareInfo);
                // self-rendered ad: render into the bound view
                mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
            } else {
                // express ad: the SDK renders it itself
                mNativeAd.renderAdContainer(mATNativeAdView, null);
            }

            // Call prepare to prepare for the material of exposure ad, and fill in the view and Native Ad contained in constructing the Native Ad parameters (the materials required for ad display can be found in ATNativeMaterial)
            mNativeAd.prepare(mATNativeAdView, nativePrepareInfo);
        }
    }

    /**
     * This assumes atNative is set. It is only called from that object's own load listener.
     */
    private boolean isAdReady() {
        return atNative.checkAdStatus().isReady();
    }

}
