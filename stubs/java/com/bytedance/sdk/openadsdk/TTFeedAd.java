// Stand-in for the Pangle (bytedance openadsdk) ad SDK: the feed-ad type this app keeps in lists and destroys.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    void destroy();
}
