/*
 * Callback interface that native code invokes for room events: connection state changes, other
 * users joining, reconnecting and leaving, tracks being published or unpublished, subscription
 * results, custom messages and media relay state per target room.
 */
package com.qiniu.droid.rtc;

import androidx.annotation.Nullable;

import java.util.List;

import org.webrtc.CalledByNative;

public interface QNClientEventListener {
    /**
     * info is annotated nullable, so implementations must check it before reading the reason or
     * error code.
     */
    @CalledByNative
    void onConnectionStateChanged(QNConnectionState state,
                                  @Nullable QNConnectionDisconnectedInfo info);

    @CalledByNative
    void onUserJoined(String userID, String userData);

    @CalledByNative
    void onUserReconnecting(String userID);

    @CalledByNative
    void onUserReconnected(String userID);

    @CalledByNative
    void onUserLeft(String userID);

    @CalledByNative
    void onUserPublished(String userID, List<QNRemoteTrack> remoteTrackList);

    @CalledByNative
    void onUserUnpublished(String userID, List<QNRemoteTrack> remoteTrackList);

    /**
     * A subscription result arrives as separate audio and video track lists for the given remote
     * user.
     */
    @CalledByNative
    void onSubscribed(String
                              remoteUserID, List<QNRemoteAudioTrack> remoteAudioTracks, List<QNRemoteVideoTrack> remoteVideoTracks);

    @CalledByNative
    void onMessageReceived(QNCustomMessage customMessage);

    @CalledByNative
    void onMediaRelayStateChanged(String toRoomName, QNMediaRelayState state);
}
