// Stand-in for the AnyThink ad SDK (com.anythink): only the members this app calls; every request answers "no ad".
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;

/** The container the app puts in its layouts; the app uses it where an ATNativeAdView is wanted. */
public class ATNativeView extends ATNativeAdView {
    public ATNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
