/*
 * Fixed pair of target room name and relay token, set at construction and read by native code.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

/**
 * 房间转推信息
 */
public class QNMediaRelayInfo {

    private final String mRoomName;
    private final String mRelayToken;

    /**
     * 转推信息
     *
     * @param roomName   转推的目标房间名
     * @param relayToken 转推的目标房间 Token
     */
    public QNMediaRelayInfo(String roomName, String relayToken) {
        mRoomName = roomName;
        mRelayToken = relayToken;
    }

    @CalledByNative
    public String getRelayToken() {
        return mRelayToken;
    }

    @CalledByNative
    public String getRoomName() {
        return mRoomName;
    }
}
