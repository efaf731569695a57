package com.welvovel.base.ad.common;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

public class SelfRenderViewUtil {

    /**
     * Fills selfRenderView from the ad's material. The SDK stand-in's material and prepare info
     * expose no fields (no ad ever loads), so there is nothing to bind.
     */
    public static void bindSelfRenderView(Context context, ATNativeMaterial adMaterial, View selfRenderView, ATNativePrepareInfo nativePrepareInfo) {
    }
}
