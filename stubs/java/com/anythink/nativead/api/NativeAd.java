// Stand-in for the AnyThink ad SDK (com.anythink): only the members this app calls; every request answers "no ad".
package com.anythink.nativead.api;

import android.view.View;

/** A loaded native ad. ATNative.getNativeAd() always returns null here, so none exists. */
public interface NativeAd {
    void setNativeEventListener(ATNativeEventListener listener);

    void setDislikeCallbackListener(ATNativeDislikeListener listener);

    boolean isNativeExpress();

    ATNativeMaterial getAdMaterial();

    void renderAdContainer(ATNativeAdView adView, View selfRenderView);

    void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo);

    void destory();
}
