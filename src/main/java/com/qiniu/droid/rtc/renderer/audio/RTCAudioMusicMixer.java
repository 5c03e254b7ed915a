/*
 * Controls one music track for mixing through a native mixer handle supplied later by
 * setNativeHandle. Until then, and after release, every control call logs a warning and returns
 * false or 0, or does nothing. Playback, seek, volume, start position and publish settings each
 * forward directly to a static native method with the handle. Progress, state and error events
 * come in through the listener methods and are re-posted to the main thread before they reach the
 * caller's listener. Unlike the effect mixer, this class tracks no child objects, so release only
 * zeroes the handle.
 */
package com.qiniu.droid.rtc.renderer.audio;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioMusicMixer;
import com.qiniu.droid.rtc.QNAudioMusicMixerListener;
import com.qiniu.droid.rtc.QNAudioMusicMixerState;
import com.qiniu.droid.rtc.utils.Logger;

public class RTCAudioMusicMixer implements QNAudioMusicMixer, QNAudioMusicMixerListener {

    /**
     * Stays 0 until setNativeHandle is called and is reset to 0 by release.
     */
    private long nativeHandle;

    /**
     * Bound to the main looper, so onMixing, onStateChanged and onError reach the listener on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final QNAudioMusicMixerListener listener;

    public RTCAudioMusicMixer(QNAudioMusicMixerListener listener) {
        this.listener = listener;
    }

    /**
     * This check runs before every native call; a zero handle makes the method fall back instead.
     */
    private boolean isHandleValid() {
        if (nativeHandle != 0) {
            return true;
        }
        Logger.warn("RTCAudioEffectMixer", "Invalid native handle " + this + "; check !!!");
        return false;
    }

    /**
     * No check is made here, so passing 0 leaves the mixer inert.
     */
    public void setNativeHandle(long handle) {
        nativeHandle = handle;
        Logger.info("RTCAudioEffectMixer", "native handle " + nativeHandle);
    }

    /**
     * This zeroes only the Java handle; later calls log a warning and fall back, and no native
     * method is called here.
     */
    public void release() {
        if (isHandleValid()) {
            nativeHandle = 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (isHandleValid()) {
            return nativeGetCurrentPosition(nativeHandle);
        }
        return 0;
    }

    @Override
    public float getMixingVolume() {
        if (isHandleValid()) {
            return nativeGetMixingVolume(nativeHandle);
        }
        // A 0 here can mean an invalid handle or a real volume of 0 from native code.
        return 0;
    }

    @Override
    public long getStartPosition() {
        if (isHandleValid()) {
            return nativeGetStartPosition(nativeHandle);
        }
        return 0;
    }

    @Override
    public boolean isPublishEnable() {
        if (isHandleValid()) {
            return nativeIsPublishEnable(nativeHandle);
        }
        return false;
    }

    @Override
    public void onError(int errorCode, String info) {
        handler.post(() -> notifyError(errorCode, info));
    }

    @Override
    public void onMixing(long currentPosition) {
        // The position is captured when the event is raised, so the listener receives that value
        // even if the posted task runs later.
        handler.post(() -> notifyMixing(currentPosition));
    }

    @Override
    public void onStateChanged(QNAudioMusicMixerState qnEffectState) {
        // Each state change is queued in order on the main thread, so the listener sees state
        // changes in the order they were raised.
        handler.post(() -> notifyStateChanged(qnEffectState));
    }

    @Override
    public boolean pause() {
        if (isHandleValid()) {
            return nativePause(nativeHandle);
        }
        return false;
    }

    @Override
    public boolean resume() {
        if (isHandleValid()) {
            return nativeResume(nativeHandle);
        }
        return false;
    }

    @Override
    public boolean seekTo(long timestampMs) {
        if (isHandleValid()) {
            // The seek position is passed through unchanged; no range is checked on the Java side.
            return nativeSeekTo(nativeHandle, timestampMs);
        }
        return false;
    }

    @Override
    public void setMixingVolume(float percentage) {
        if (isHandleValid()) {
            nativeSetMixingVolume(nativeHandle, percentage);
        }
    }

    @Override
    public void setPublishEnable(boolean enable) {
        if (isHandleValid()) {
            nativeSetPublishEnable(nativeHandle, enable);
        }
    }

    @Override
    public void setStartPosition(long startMs) {
        if (isHandleValid()) {
            nativeSetStartPosition(nativeHandle, startMs);
        }
    }

    @Override
    public boolean start() {
        if (isHandleValid()) {
            // This passes a loop count of 0, making it the same as calling start(0).
            return nativeStart(nativeHandle, 0);
        }
        return false;
    }

    @Override
    public boolean start(int loopCount) {
        if (isHandleValid()) {
            // The loop count is handed to native code without any range check here.
            return nativeStart(nativeHandle, loopCount);
        }
        return false;
    }

    @Override
    public boolean stop() {
        if (isHandleValid()) {
            return nativeStop(nativeHandle);
        }
        return false;
    }

    /**
     * This is static and needs no handle, so it works before setNativeHandle and after release.
     */
    public static long getDuration(String filePath) {
        return nativeGetDuration(filePath);
    }

    private void notifyMixing(long currentPositionMs) {
        if (listener != null) {
            listener.onMixing(currentPositionMs);
        }
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    private void notifyStateChanged(QNAudioMusicMixerState qnEffectState) {
        if (listener != null) {
            listener.onStateChanged(qnEffectState);
        }
    }

    private void notifyError(int errorCode, String info) {
        if (listener != null) {
            listener.onError(errorCode, info);
        }
    }

    /**
     * These natives are static and take the handle as an argument, so native code sees only the
     * value passed in.
     */
    private static native float nativeGetMixingVolume(long handle);

    private static native long nativeGetStartPosition(long handle);

    private static native boolean nativeIsPublishEnable(long handle);

    private static native void nativeSetMixingVolume(long handle, float percentage);

    private static native void nativeSetPublishEnable(long handle, boolean enable);

    private static native void nativeSetStartPosition(long handle, long startMs);

    private static native boolean nativeStart(long handle, int loopCount);

    private static native long nativeGetCurrentPosition(long handle);

    private static native boolean nativePause(long handle);

    private static native boolean nativeResume(long handle);

    private static native boolean nativeSeekTo(long handle, long timestampMs);

    private static native boolean nativeStop(long handle);

    private static native long nativeGetDuration(String filePath);

}
