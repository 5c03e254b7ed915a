/*
 * Client modes with int values; fromNativeIndex looks up by ordinal, not by mValue, though the two
 * match here (RTC 0, LIVE 1).
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public enum QNClientMode {
    RTC(0),
    LIVE(1);

    private final int mValue;

    QNClientMode(int value) {
        mValue = value;
    }

    @CalledByNative("QNClientMode")
    static QNClientMode fromNativeIndex(int nativeIndex) {
        return QNClientMode.values()[nativeIndex];
    }

    public int getValue() {
        return mValue;
    }
}
