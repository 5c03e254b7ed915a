/*
 * Holds one source room and a list of destination rooms for media relay; callers edit the list
 * through the add and remove methods, and native code reads both through the getters.
 */
package com.qiniu.droid.rtc;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.CalledByNative;

/**
 * 单路/多路转推配置信息
 */
public class QNMediaRelayConfiguration {

    /**
     * The list starts empty and allows duplicates; there is no limit on its size.
     */
    private final List<QNMediaRelayInfo> mDestinationInfoList;
    private QNMediaRelayInfo mSourceInfo;

    /**
     * 转推配置信息
     *
     * @param sourceInfo 源房间信息
     */
    public QNMediaRelayConfiguration(QNMediaRelayInfo sourceInfo) {
        // The null check is done only here; setSrcRoomInfo accepts any value.
        if (sourceInfo == null) {
            throw new RuntimeException("SourceInfo must not be null !!!");
        }
        mSourceInfo = sourceInfo;
        mDestinationInfoList = new ArrayList<>();
    }

    /**
     * 添加目标房间转推信息
     *
     * @param destinationInfo 目标房间信息
     */
    public void addDestRoomInfo(QNMediaRelayInfo destinationInfo) {
        this.mDestinationInfoList.add(destinationInfo);
    }

    @CalledByNative
    public List<QNMediaRelayInfo> getDestRoomInfoList() {
        // Returns the live internal list rather than a copy, so changes by the caller change this
        // configuration.
        return mDestinationInfoList;
    }

    /**
     * 获取源房间转推信息
     *
     * @return 源房间转推信息
     */
    @CalledByNative
    public QNMediaRelayInfo getSrcRoomInfo() {
        return mSourceInfo;
    }

    /**
     * 移除目标房间转推信息
     *
     * @param destinationInfo 目标房间信息
     */
    public void removeDestRoomInfo(QNMediaRelayInfo destinationInfo) {
        // Removes only the first matching entry and does nothing if none matches; QNMediaRelayInfo
        // does not override equals, so matching is by object identity.
        mDestinationInfoList.remove(destinationInfo);
    }

    /**
     * 设置源房间转推信息
     *
     * @param sourceInfo 源房间转推信息
     */
    public void setSrcRoomInfo(QNMediaRelayInfo sourceInfo) {
        this.mSourceInfo = sourceInfo;
    }
}
