/*
 * Base for local audio tracks, adding volume control, level reading and a frame listener, all
 * backed by an AudioRenderer, on top of LocalTrackImpl. The renderer is package-visible, set
 * through setAudioRenderer, and read directly by subclasses. Only one listener is registered
 * through a track at a time, and destroy detaches it before the native teardown in the superclass.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNLocalAudioTrack;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.AudioRenderer;
import com.qiniu.droid.rtc.utils.JsonUtil;
import com.qiniu.droid.rtc.utils.Logger;

import org.json.JSONObject;

public class LocalAudioTrackImpl extends LocalTrackImpl implements QNLocalAudioTrack {

    /**
     * Set through setAudioRenderer; getVolumeLevel and setAudioFrameListener use it without a null
     * check, while setVolume and destroy tolerate null.
     */
    AudioRenderer audioRenderer;
    private QNAudioFrameListener frameListener;
    /**
     * -1 means no SetVolume event has been recorded yet.
     */
    private double lastVolume = -1;

    private boolean volumeReported;

    public LocalAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    public void setAudioRenderer(AudioRenderer audioRenderer) {
        this.audioRenderer = audioRenderer;
    }

    @Override
    public void destroy() {
        // The listener is detached before the base teardown so the renderer keeps no listener from
        // a destroyed track.
        if (audioRenderer != null && frameListener != null) {
            audioRenderer.detachAudioFrameListener(frameListener);
            frameListener = null;
        }
        super.destroy();
    }

    @Override
    public float getVolumeLevel() {
        // Only the first call on each instance records an event; the level always comes from the
        // renderer.
        if (!volumeReported) {
            QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.GetVolumeLevel));
            volumeReported = true;
        }
        return audioRenderer.getVolumeLevel();
    }

    @Override
    public void setAudioFrameListener(QNAudioFrameListener audioFrameListener) {
        JSONObject extra = new JSONObject();
        JsonUtil.put(extra, "valid_listener", audioFrameListener != null);
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetAudioFrameListener, extra.toString()));
        // A null argument removes the current listener. A new listener first displaces the
        // previous one, so the renderer holds at most one listener from this track.
        if (audioFrameListener == null) {
            audioRenderer.removeAudioFrameListener(frameListener);
            frameListener = null;
        } else {
            if (frameListener != null) {
                audioRenderer.removeAudioFrameListener(frameListener);
            }
            frameListener = audioFrameListener;
            audioRenderer.addAudioFrameListener(audioFrameListener);
        }
    }

    @Override
    public void setVolume(double volume) {
        // Accepted range is 0 to 10 inclusive; other values are ignored with a warning and record
        // no event.
        if (volume < 0 || volume > 10) {
            Logger.warn("LocalAudioTrackImpl", "Not support parameter");
            return;
        }
        if (audioRenderer != null) {
            audioRenderer.setVolume(volume);
        }
        // An event is recorded on the first valid call, or when the volume moves at least 0.25
        // from the last reported value. For example, after 1.0 is reported, 1.2 records nothing
        // and 1.3 is reported.
        if (lastVolume == -1 || Math.abs(volume - lastVolume) >= 0.25) {
            JSONObject extra = new JSONObject();
            JsonUtil.put(extra, "local_id", getLocalId());
            JsonUtil.put(extra, "volume", volume);
            QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetVolume, extra.toString()));
            lastVolume = volume;
        }
    }
}
