// Stand-in for the Aliyun player SDK (com.aliyun.player): the settings the app writes (kept, not acted on).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mNetworkTimeout;
    public int mNetworkRetryCount;
    public int mMaxDelayTime;
    public int mMaxBufferDuration;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
    private String[] customHeaders = new String[0];

    public void setCustomHeaders(String[] headers) {
        customHeaders = headers;
    }
}
