/*
 * Value object that native code builds when a connection ends, holding the reason, an error code
 * and a message. The fields are package-private and exposed to callers only through getters.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public class QNConnectionDisconnectedInfo {
    Reason reason;
    int errorCode;
    String errorMessage;

    @CalledByNative
    QNConnectionDisconnectedInfo(Reason reason, int errorCode, String errorMessage) {
        this.reason = reason;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Reason getReason() {
        return reason;
    }

    public enum Reason {
        LEAVE,
        KICKED_OUT,
        ROOM_CLOSED,
        ROOM_FULL,
        ERROR;

        /**
         * The lookup is by ordinal, so 0 is LEAVE and 4 is ERROR; any other index throws
         * ArrayIndexOutOfBoundsException.
         */
        @CalledByNative("Reason")
        static Reason fromNativeIndex(int nativeIndex) {
            return Reason.values()[nativeIndex];
        }
    }
}
