/*
 * Loads an AnyThink native ad for one placement and shows it in a caller-given container sized
 * from a width-to-height ratio. loadNativeAd creates the ATNative once, sets size extras and
 * requests an ad. The load callback calls showNativeAd and then makes the container visible.
 * showNativeAd destroys the earlier ad, wires a close handler that hides both views, and renders
 * either through the bound self-render view or as an express ad. The loader, the current ad, the
 * container and the view are kept in fields across calls.
 */
package com.welvovel.base.ad.common;

import android.content.Context;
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

public class CommonProtogenesisAd {
    /**
     * Built only on the first loadNativeAd. Its listener keeps the first call's container, view
     * and placement id, even if later calls pass other values.
     */
    private ATNative atNative;
    ATNativeAdView mATNativeAdView;
    private NativeAd mNativeAd;
    View mSelfRenderView;

    public void loadNativeAd(Context host, Context context, ATNativeView adContainer, View view, String NativeTAKU_PLACEMENT_ID, int width, int height) {
        if (atNative == null) {
            atNative = new ATNative(context, NativeTAKU_PLACEMENT_ID, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    if (isAdReady()) {
                        showNativeAd(context, adContainer, view, NativeTAKU_PLACEMENT_ID);
                        // The container becomes visible only after a successful show. A failed
                        // load leaves its visibility as it was.
                        adContainer.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                }
            });
        }
        // The display width less 60 pixels is used as the ad width.
        int dw = context.getResources().getDisplayMetrics().widthPixels - 60;
        // height from the width:height ratio
        int dh = dw * height / width;
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", dw);
        localMap.put("key_height", dh);
        // Extra keys for specific ad networks go into the same map, and all of them must be set
        // before makeAdRequest.
        localMap.put("tt_image_height", 0);
        localMap.put("gdtad_height", -2);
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

        if (!atNative.checkAdStatus().isReady()) {
            return;
        }

        // Captured on the first show only. Later calls keep rendering into the same container and
        // view.
        if (mATNativeAdView == null) {
            mATNativeAdView = adContainer;
        }

        if (mSelfRenderView == null) {
            mSelfRenderView = view;
        }

        NativeAd nativead = atNative.getNativeAd();
        if (nativead != null) {
            // The old ad is destroyed before the new one takes its place, so a single ad is held.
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
                    view.setVisibility(View.GONE);
                    // The close button hides both the self-render view and the container, then
                    // destroys the ad. mNativeAd still refers to it until the next load.
                    adContainer.setVisibility(View.GONE);
                    if (mNativeAd != null) {
                        mNativeAd.destory();
                    }
                }
            });
            ATNativePrepareInfo nativePrepareInfo = null;
            // The self-render view is shown only for non-express ads, which draw through it.
            // Express ads render without it, so it is hidden and nativePrepareInfo stays null.
            if (!mNativeAd.isNativeExpress()) {
                nativePrepareInfo = new ATNativePrepareInfo();
                mSelfRenderView.setVisibility(View.VISIBLE);
                SelfRenderViewUtil.bindSelfRenderView(context, mNativeAd.getAdMaterial(), mSelfRenderView, nativePrepareInfo);
                // self-rendered ad: render into the bound view
                mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
            } else {
                mSelfRenderView.setVisibility(View.GONE);
                // express ad: the SDK renders it itself
                mNativeAd.renderAdContainer(mATNativeAdView, null);
            }

            // Call prepare to prepare for the material of exposure ad, and fill in the view and Native Ad contained in constructing the Native Ad parameters (the materials required for ad display can be found in ATNativeMaterial)
            mNativeAd.prepare(mATNativeAdView, nativePrepareInfo);
        }
    }

    /**
     * This relies on atNative being non-null. It is only reached from that object's load listener.
     */
    private boolean isAdReady() {
        return atNative.checkAdStatus().isReady();
    }

}
