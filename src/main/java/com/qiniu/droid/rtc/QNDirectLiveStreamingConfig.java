/*
 * Live-streaming configuration that pushes chosen local audio and video tracks straight to a URL
 * and is serialized to JSON by toJsonObject. The stream ID and URL come from the base class; the
 * tracks are set here and read by native code. The publish URL gets an internal flag appended.
 * hashCode uses only the stream ID and URL, so configs that differ only in their tracks hash the
 * same.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.utils.HashUtil;
import com.qiniu.droid.rtc.utils.JsonUtil;
import com.qiniu.droid.rtc.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.CalledByNative;

public class QNDirectLiveStreamingConfig extends QNLiveStreamingConfig {
    private static final String TAG = "QNDirectLiveStreamingConfig";

    private QNLocalAudioTrack mAudioTrack;
    private QNLocalVideoTrack mVideoTrack;
    /**
     * Nothing in this class changes it, so the flag appended to the URL reads true.
     */
    private boolean mInternalForward = true;

    private String getPublishUrlInternal() {
        // Uses & when the URL already has a query and ? otherwise, so "u?k=1" becomes
        // "u?k=1&internal=true" and "u" becomes "u?internal=true".
        String paraSymbol = getUrl().contains("?") ? "&internal=" : "?internal=";
        return getUrl() + paraSymbol + mInternalForward;
    }

    @CalledByNative
    public QNLocalAudioTrack getAudioTrack() {
        return mAudioTrack;
    }

    @CalledByNative
    public QNLocalVideoTrack getVideoTrack() {
        return mVideoTrack;
    }

    public void setVideoTrack(QNLocalVideoTrack videoTrack) {
        this.mVideoTrack = videoTrack;
    }

    public void setAudioTrack(QNLocalAudioTrack audioTrack) {
        this.mAudioTrack = audioTrack;
    }

    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        JsonUtil.put(object, "id", getStreamID());
        JsonUtil.put(object, "publishUrl", getPublishUrlInternal());
        // audioOnly is true only when an audio track is set and no video track is.
        JsonUtil.put(object, "audioOnly", (getAudioTrack() != null && getVideoTrack() == null));
        // The tracks array is left out when neither track is set; otherwise the audio entry comes
        // before the video entry, each holding only its track ID.
        if (mAudioTrack != null || mVideoTrack != null) {
            JSONArray jsonTracks = new JSONArray();
            if (mAudioTrack != null) {
                JSONObject audioTrack = new JSONObject();
                JsonUtil.put(audioTrack, "trackid", mAudioTrack.getTrackID());
                jsonTracks.put(audioTrack);
            }
            if (mVideoTrack != null) {
                JSONObject videoTrack = new JSONObject();
                JsonUtil.put(videoTrack, "trackid", mVideoTrack.getTrackID());
                jsonTracks.put(videoTrack);
            }
            JsonUtil.put(object, "tracks", jsonTracks);
        }
        Logger.log(TAG, "QNDirectLiveStreamingConfig json : " + object.toString());
        return object;
    }

    @Override
    public int hashCode() {
        // Hashes the stream ID first, then folds in the URL, starting from seed 23.
        int hash = HashUtil.hash(23, mStreamID);
        return HashUtil.hash(hash, mUrl);
    }
}
