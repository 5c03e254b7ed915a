/*
 * Mixes caller-supplied PCM frames into a native mixer whose handle is supplied later by
 * setNativeHandle. Until then, and after release, every call logs a warning and returns 0, false
 * or null. createAudioSource wraps each native source and keeps it in a list, so release can
 * destroy each one and zero its wrapper. Sessions are addressed by integer ID for pushing frames,
 * volume and publish settings. Native error events are re-posted to the main thread before they
 * reach the caller's listener.
 */
package com.qiniu.droid.rtc.renderer.audio;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioFrame;
import com.qiniu.droid.rtc.QNAudioSource;
import com.qiniu.droid.rtc.QNAudioSourceMixer;
import com.qiniu.droid.rtc.QNAudioSourceMixerListener;
import com.qiniu.droid.rtc.utils.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RTCAudioSourceMixer implements QNAudioSourceMixer, QNAudioSourceMixerListener {

    private long nativeHandle;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QNAudioSourceMixerListener listener;
    /**
     * Holds every source created here so that release can destroy them; it is emptied only by
     * release.
     */
    private final List<RTCAudioSource> sources;

    public RTCAudioSourceMixer(QNAudioSourceMixerListener listener) {
        this.listener = listener;
        sources = new ArrayList<>();
    }

    private boolean isHandleValid() {
        if (nativeHandle != 0) {
            return true;
        }
        // This class logs under its own tag, unlike the other mixers.
        Logger.warn("QRTCDroid", "Invalid native handle " + this + "; check !!!");
        return false;
    }

    public void setNativeHandle(long handle) {
        nativeHandle = handle;
        Logger.info("QRTCDroid", "native handle " + nativeHandle);
    }

    public void release() {
        if (isHandleValid()) {
            for (RTCAudioSource source : sources) {
                // The source handle is read before invalidate zeroes it, so the destroy call
                // receives the real handle.
                nativeDestroyAudioSource(nativeHandle, source.getNativeHandle());
                source.invalidate();
            }
            sources.clear();
            // Zeroed after the loop, so each destroy call above still receives the live mixer
            // handle.
            nativeHandle = 0;
        }
    }

    @Override
    public QNAudioSource createAudioSource(int sessionID, boolean enableMixedToFile) {
        if (isHandleValid()) {
            RTCAudioSource source =
                    new RTCAudioSource(nativeCreateAudioSource(nativeHandle, sessionID, enableMixedToFile));
            sources.add(source);
            return source;
        }
        return null;
    }

    @Override
    public float getVolume(int sessionID) {
        if (isHandleValid()) {
            return nativeGetVolume(nativeHandle, sessionID);
        }
        return 0;
    }

    @Override
    public boolean isPublishEnable(int sessionID) {
        if (isHandleValid()) {
            return nativeIsPublishEnable(nativeHandle, sessionID);
        }
        return false;
    }

    @Override
    public void onError(int sessionID, String errorInfo) {
        handler.post(() -> notifyError(sessionID, errorInfo));
    }

    @Override
    public int pushAudioFrame(int sessionID, QNAudioFrame frame) {
        if (isHandleValid()) {
            // Each field of the frame is unpacked and passed with its buffer; for example, a
            // 16-bit, 48000 Hz stereo frame is sent as bitsPerSample 16, sampleRate 48000 and
            // channelCount 2, along with its byte size.
            return nativePushAudioFrame(nativeHandle, sessionID, frame.getData(), frame.getSize(),
                    frame.getBitsPerSample(), frame.getSampleRate(), frame.getNumberOfChannels());
        }
        // An invalid handle returns 0, which callers cannot tell apart from a native result of 0.
        return 0;
    }

    @Override
    public void setAllSourcesVolume(float percentage) {
        if (isHandleValid()) {
            nativeSetAllSourcesVolume(nativeHandle, percentage);
        }
    }

    @Override
    public void setPublishEnable(int sessionID, boolean enable) {
        if (isHandleValid()) {
            nativeSetPublishEnable(nativeHandle, sessionID, enable);
        }
    }

    @Override
    public void setVolume(int sessionID, float percentage) {
        if (isHandleValid()) {
            nativeSetVolume(nativeHandle, sessionID, percentage);
        }
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * The listener may be null, in which case posted errors are dropped.
     */
    private void notifyError(int sessionID, String errorInfo) {
        if (listener != null) {
            listener.onError(sessionID, errorInfo);
        }
    }

    private static native float nativeGetVolume(long handle, int sessionID);

    private static native boolean nativeIsPublishEnable(long handle, int sessionID);

    private static native void nativeSetAllSourcesVolume(long handle, float percentage);

    private static native void nativeSetPublishEnable(long handle, int sessionID, boolean enable);

    private static native void nativeSetVolume(long handle, int sessionID, float percentage);

    private static native long nativeCreateAudioSource(long handle, int sessionID, boolean enableMixedToFile);

    private static native void nativeDestroyAudioSource(long handle, long sourceHandle);

    /**
     * The frame's ByteBuffer is passed as is, so native code reads the samples straight from the
     * caller's buffer.
     */
    private static native int nativePushAudioFrame(long handle, int sessionID, ByteBuffer data, int size,
                                                   int bitsPerSample, int sampleRate, int channelCount);
}
