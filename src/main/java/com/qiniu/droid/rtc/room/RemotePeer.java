/*
 * Represents one remote room member, identified by a user id and carrying optional user data plus
 * that member's remote video and audio tracks. Native code builds it and keeps the track lists
 * current through remoteTrackAdded and remoteTrackRemoved, which sort each track into the video or
 * audio list by isVideo. destroy empties both lists. Equality and hash code depend only on userId,
 * so two instances with the same id are equal whatever their tracks or user data.
 */
package com.qiniu.droid.rtc.room;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteUser;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.track.RemoteTrackImpl;
import com.qiniu.droid.rtc.track.TrackImpl;
import com.qiniu.droid.rtc.utils.HashUtil;
import com.qiniu.droid.rtc.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.CalledByNative;

public class RemotePeer implements QNRemoteUser {
    private String userId;
    /**
     * The getters hand out these lists themselves, so callers see later additions and removals
     * made by the native callbacks.
     */
    private List<QNRemoteVideoTrack> videoTracks;
    private List<QNRemoteAudioTrack> audioTracks;
    private String userData;

    @CalledByNative
    public RemotePeer(String userId, String userData) {
        this.userId = userId;
        videoTracks = new ArrayList<QNRemoteVideoTrack>();
        audioTracks = new ArrayList<QNRemoteAudioTrack>();
        this.userData = userData;
    }

    @CalledByNative
    void destroy() {
        videoTracks.clear();
        audioTracks.clear();
        Logger.debug("RemotePeer", "destroy");
    }

    @Override
    public boolean equals(Object obj) {
        // With a null userId the instance is unequal to every object, itself included.
        if (null == userId) {
            return false;
        }
        return obj instanceof RemotePeer && userId.equals(((RemotePeer) obj).userId);
    }

    @Override
    public List<QNRemoteAudioTrack> getAudioTracks() {
        return audioTracks;
    }

    @Override
    public String getUserData() {
        return userData;
    }

    @Override
    public String getUserID() {
        return userId;
    }

    @Override
    public List<QNRemoteVideoTrack> getVideoTracks() {
        return videoTracks;
    }

    @Override
    public int hashCode() {
        // Built from userId alone, matching equals, so peers with the same id land in the same
        // hash bucket.
        return HashUtil.hash(23, userId);
    }

    @CalledByNative
    void remoteTrackAdded(List<RemoteTrackImpl> addedTracks) {
        // Each track is cast to the interface its isVideo flag names; a track whose flag disagrees
        // with its type throws ClassCastException.
        for (TrackImpl track : addedTracks) {
            if (track.isVideo()) {
                videoTracks.add((QNRemoteVideoTrack) track);
            } else {
                audioTracks.add((QNRemoteAudioTrack) track);
            }
        }
    }

    @CalledByNative
    void remoteTrackRemoved(List<RemoteTrackImpl> removedTracks) {
        for (TrackImpl track : removedTracks) {
            if (track.isVideo()) {
                // List.remove(Object) drops the first element equal to the track and does nothing
                // if none is present.
                videoTracks.remove((QNRemoteVideoTrack) track);
            } else {
                audioTracks.remove((QNRemoteAudioTrack) track);
            }
        }
    }

    @Override
    public String toString() {
        // User data is printed only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(userData)) {
            return "[ userId : " + userId + ", userData: " + userData + "]";
        } else {
            return "[ userId : " + userId + "]";
        }
    }
}
