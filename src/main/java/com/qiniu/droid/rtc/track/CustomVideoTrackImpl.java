/*
 * A local video track whose frames come from the application through a VideoFrameProcessor, which
 * is installed as the track's videoSource. applyEncoderConfig sets the processor's format from the
 * encoder config's width, height and frame rate, and leaves it unchanged when there is no encoder
 * config. pushVideoFrame forwards each frame and counts pushes in windows of at least 60 seconds,
 * each recorded as a PushVideoFrame event with count and duration. destroy records the unfinished
 * window before the base teardown.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNVideoEncoderConfig;
import com.qiniu.droid.rtc.QNVideoFrame;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.media.VideoFrameProcessor;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.utils.JsonUtil;

import org.json.JSONObject;
import org.webrtc.CalledByNative;

public class CustomVideoTrackImpl extends LocalVideoTrackImpl implements QNCustomVideoTrack {
    private VideoFrameProcessor frameProcessor;
    private int frameCount;
    private long firstFrameTimeMs;
    private long lastFrameTimeMs;

    @CalledByNative
    public CustomVideoTrackImpl(long nativeTrack) {
        super(nativeTrack);
        frameProcessor = new VideoFrameProcessor();
        this.videoSource = frameProcessor;
    }

    public void applyEncoderConfig(QNCustomVideoTrackConfig config) {
        QNVideoEncoderConfig encoderConfig = config.getVideoEncoderConfig();
        if (encoderConfig != null) {
            applyCaptureFormat(encoderConfig.getWidth(), encoderConfig.getHeight(), encoderConfig.getFrameRate());
        }
    }

    @Override
    public void destroy() {
        // A window holding a single push reports count 1 with a duration near 0, since
        // lastFrameTimeMs is set on that same push.
        if (frameCount > 0) {
            JSONObject extra = new JSONObject();
            JsonUtil.put(extra, "count", frameCount);
            JsonUtil.put(extra, "duration_ms", lastFrameTimeMs - firstFrameTimeMs);
            QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushVideoFrame, extra.toString()));
            firstFrameTimeMs = 0;
            lastFrameTimeMs = 0;
            frameCount = 0;
        }
        super.destroy();
    }

    @Override
    public void pushVideoFrame(QNVideoFrame frame) {
        frameProcessor.pushVideoFrame(frame);
        // Zero marks "no window open". For example, pushes at t=0, 30000 and 60000 record count 3
        // with duration 60000 on the third push and then reset.
        if (firstFrameTimeMs == 0) {
            firstFrameTimeMs = System.currentTimeMillis();
        }
        ++frameCount;
        if (System.currentTimeMillis() - firstFrameTimeMs >= 60000) {
            JSONObject extra = new JSONObject();
            JsonUtil.put(extra, "count", frameCount);
            JsonUtil.put(extra, "duration_ms", System.currentTimeMillis() - firstFrameTimeMs);
            QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushVideoFrame, extra.toString()));
            firstFrameTimeMs = 0;
            lastFrameTimeMs = 0;
            frameCount = 0;
        } else {
            lastFrameTimeMs = System.currentTimeMillis();
        }
    }

    private void applyCaptureFormat(int width, int height, int fps) {
        frameProcessor.setFormat(width, height, fps);
    }
}
