/*
 * A local audio track fed with frames supplied by the application. setup must come before any
 * push: it attaches the AudioRenderer, marks it as an external source, configures its sample rate
 * and channel count from the config's audio quality, and creates a resampler. Each pushed frame is
 * copied into a byte array and either handed to native code, when the static useNativePush flag is
 * set, or written to the renderer, with resampling first if its format differs. Renderer-path
 * pushes are counted in windows of about a minute and reported as PushAudioFrame events, and
 * destroy reports any partial window.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioFormat;
import com.qiniu.droid.rtc.QNAudioFrame;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.AudioRenderer;
import com.qiniu.droid.rtc.renderer.audio.AudioResampler;
import com.qiniu.droid.rtc.utils.JsonUtil;

import java.nio.Buffer;

import org.json.JSONObject;
import org.webrtc.CalledByNative;

public class CustomAudioTrackImpl extends LocalAudioTrackImpl implements QNCustomAudioTrack {

    private static boolean useNativePush = false;
    private int frameCount;
    private long firstFrameTimeMs;
    private long lastFrameTimeMs;

    /**
     * Created in setup and released and nulled in destroy; pushAudioFrame checks for null, so
     * frames that need resampling after destroy are dropped.
     */
    AudioResampler resampler;

    @CalledByNative
    public CustomAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    public void setup(AudioRenderer audioRenderer, QNCustomAudioTrackConfig config) {
        setAudioRenderer(audioRenderer);
        applyAudioQuality(config);
        resampler = new AudioResampler();
    }

    @Override
    public void destroy() {
        // The resampler is dereferenced without a check, so destroy needs setup to have run first.
        resampler.release();
        resampler = null;
        // The unfinished window is reported with duration last minus first timestamp, then the
        // counters are reset.
        if (frameCount > 0) {
            JSONObject extra = new JSONObject();
            JsonUtil.put(extra, "count", frameCount);
            JsonUtil.put(extra, "duration_ms", lastFrameTimeMs - firstFrameTimeMs);
            QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushAudioFrame, extra.toString()));
            firstFrameTimeMs = 0;
            lastFrameTimeMs = 0;
            frameCount = 0;
        }
        super.destroy();
    }

    @Override
    public void pushAudioFrame(QNAudioFrame frame) {
        // Setting position 0 and limit getSize lets get copy exactly the first getSize bytes,
        // whatever state the buffer was in; a size above the buffer's capacity makes limit throw
        // IllegalArgumentException.
        byte data[] = new byte[frame.getSize()];
        ((Buffer) frame.getData()).position(0);
        ((Buffer) frame.getData()).limit(frame.getSize());
        frame.getData().get(data);
        if (useNativePush) {
            nativePushAudioFrame(getNativeTrack(),
                    data,
                    frame.getSize(),
                    frame.getBitsPerSample(),
                    frame.getSampleRate(),
                    frame.getNumberOfChannels());
        } else {
            QNAudioFormat format = new QNAudioFormat(frame.getNumberOfChannels(), frame.getSampleRate(), frame.getBitsPerSample());
            // A frame already in the renderer's format is written as is. Otherwise it is converted
            // from the frame's format to the renderer's, and a null conversion result is dropped.
            if (audioRenderer.getAudioFormat().equals(format)) {
                audioRenderer.writeAudioData(data);
            } else {
                if (resampler != null) {
                    byte out[] = resampler.resample(data, format, audioRenderer.getAudioFormat());
                    if (out != null) {
                        audioRenderer.writeAudioData(out);
                    }
                }
            }

            // Zero marks "no window open". For example, a first push at t=0 opens a window, and
            // pushes before t=60000 only count and update lastFrameTimeMs. A push at t=60000
            // records the count, including itself, with duration 60000 and resets.
            if (firstFrameTimeMs == 0) {
                firstFrameTimeMs = System.currentTimeMillis();
            }
            ++frameCount;
            if (System.currentTimeMillis() - firstFrameTimeMs >= 60000) {
                JSONObject extra = new JSONObject();
                JsonUtil.put(extra, "count", frameCount);
                JsonUtil.put(extra, "duration_ms", System.currentTimeMillis() - firstFrameTimeMs);
                QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                        new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushAudioFrame, extra.toString()));
                firstFrameTimeMs = 0;
                lastFrameTimeMs = 0;
                frameCount = 0;
            } else {
                lastFrameTimeMs = System.currentTimeMillis();
            }
        }
    }

    /**
     * Without a renderer, setup leaves quality unapplied, and later pushes through the renderer
     * path would dereference null.
     */
    private void applyAudioQuality(QNCustomAudioTrackConfig config) {
        if (audioRenderer != null) {
            audioRenderer.setExternalSource(true);
            audioRenderer.configure(config.getAudioQuality().getSampleRate(), config.getAudioQuality().getChannelCount());
        }
    }

    private static native void nativePushAudioFrame(long nativeTrack, byte[] data, int length,
                                                    int bitsPerSample, int sampleRate, int nChannels);
}
