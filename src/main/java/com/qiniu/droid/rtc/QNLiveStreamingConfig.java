/*
 * Holds the stream ID and push URL for a live stream, which native code reads through the getters
 * marked @CalledByNative.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public class QNLiveStreamingConfig {
    /**
     * Protected, so subclasses can set these directly as well as through the setters.
     */
    protected String mStreamID;
    protected String mUrl;

    @CalledByNative
    public String getStreamID() {
        return mStreamID;
    }

    @CalledByNative
    public String getUrl() {
        return mUrl;
    }

    /**
     * 设置直播推流 ID
     *
     * @param streamID 直播推流 ID
     */
    public void setStreamID(String streamID) {
        mStreamID = streamID;
    }

    /**
     * 设置直播推流地址
     *
     * @param url 直播推流地址
     */
    public void setUrl(String url) {
        mUrl = url;
    }
}
