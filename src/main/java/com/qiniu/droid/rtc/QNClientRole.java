/*
 * Client roles with int values; fromNativeIndex uses the ordinal, which matches mValue here
 * (BROADCASTER 0, AUDIENCE 1), and any other index throws.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public enum QNClientRole {
    BROADCASTER(0),
    AUDIENCE(1);

    private final int mValue;

    QNClientRole(int value) {
        mValue = value;
    }

    @CalledByNative("QNClientRole")
    static QNClientRole fromNativeIndex(int nativeIndex) {
        return QNClientRole.values()[nativeIndex];
    }

    public int getValue() {
        return mValue;
    }
}
