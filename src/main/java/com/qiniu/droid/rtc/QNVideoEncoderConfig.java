/*
 * Carries a width, height, frame rate and bitrate, all set once in the constructor, for native
 * code to read through the getters. There are no setters, but the fields are package-private.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public class QNVideoEncoderConfig {
    int mBitrate;
    int mFrameRate;
    int mHeight;
    int mWidth;

    /**
     * Arguments come in the order width, height, frame rate, bitrate.
     */
    public QNVideoEncoderConfig(int mWidth, int mHeight, int mFrameRate, int mBitrate) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mFrameRate = mFrameRate;
        this.mBitrate = mBitrate;
    }

    @CalledByNative
    public int getBitrate() {
        return this.mBitrate;
    }

    @CalledByNative
    public int getFrameRate() {
        return this.mFrameRate;
    }

    @CalledByNative
    public int getHeight() {
        return this.mHeight;
    }

    @CalledByNative
    public int getWidth() {
        return this.mWidth;
    }
}
