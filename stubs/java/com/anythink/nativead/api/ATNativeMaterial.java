// Stand-in for the AnyThink ad SDK (com.anythink): only the members this app calls; every request answers "no ad".
package com.anythink.nativead.api;

/** What NativeAd.getAdMaterial() returns; no ad ever loads, so there is never one to read. */
public interface ATNativeMaterial {
}
