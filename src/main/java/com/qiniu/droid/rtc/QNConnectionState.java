/*
 * Connection states, mapped from native integers by ordinal, from 0 for DISCONNECTED to 4 for
 * RECONNECTED.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public enum QNConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    RECONNECTED;

    @CalledByNative("QNConnectionState")
    static QNConnectionState fromNativeIndex(int nativeIndex) {
        return QNConnectionState.values()[nativeIndex];
    }
}
