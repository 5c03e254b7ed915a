/*
 * Mixes sound effects through a native mixer whose handle starts at zero and is supplied later
 * through setNativeHandle. Until then, and after release, every call logs a warning and returns
 * false, 0 or null. createAudioEffect wraps each new native effect and keeps it in a list, so
 * release can destroy every native effect and zero each wrapper, leaving any references the caller
 * still holds inert. Playback calls address effects by integer ID, while creation and destruction
 * use handles. Events arriving through the listener methods are re-posted to the main thread
 * before they reach the caller's listener.
 */
package com.qiniu.droid.rtc.renderer.audio;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioEffect;
import com.qiniu.droid.rtc.QNAudioEffectMixer;
import com.qiniu.droid.rtc.QNAudioEffectMixerListener;
import com.qiniu.droid.rtc.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RTCAudioEffectMixer implements QNAudioEffectMixer, QNAudioEffectMixerListener {

    /**
     * Stays 0 until setNativeHandle is called and is reset to 0 by release.
     */
    private long nativeHandle;

    /**
     * Bound to the main looper, so every listener callback is delivered on the main thread
     * whatever thread raised it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QNAudioEffectMixerListener listener;
    /**
     * Holds every wrapper created by this mixer so that release can destroy them; it is emptied
     * only by release.
     */
    private final List<RTCAudioEffect> effects;

    public RTCAudioEffectMixer(QNAudioEffectMixerListener listener) {
        this.listener = listener;
        effects = new ArrayList<>();
    }

    private boolean isHandleValid() {
        if (nativeHandle != 0) {
            return true;
        }
        Logger.warn("RTCAudioEffectMixer", "Invalid native handle " + this + "; check !!!");
        return false;
    }

    /**
     * No check is made here, so passing 0 puts the mixer into the same inert state as before
     * initialization.
     */
    public void setNativeHandle(long handle) {
        nativeHandle = handle;
        Logger.info("RTCAudioEffectMixer", "native handle " + nativeHandle);
    }

    /**
     * Calling this a second time only logs a warning, because the handle is already 0.
     */
    public void release() {
        if (isHandleValid()) {
            for (RTCAudioEffect effect : effects) {
                // The effect's handle is read before invalidate zeroes it; reversing these two
                // calls would pass 0 to the destroy call.
                nativeDestroyAudioEffect(nativeHandle, effect.getNativeHandle());
                effect.invalidate();
            }
            effects.clear();
            // Zeroed last, so the destroy calls above still receive the mixer's live handle.
            nativeHandle = 0;
        }
    }

    @Override
    public QNAudioEffect createAudioEffect(int effectID, String filePath) {
        if (isHandleValid()) {
            // Whatever handle native code returns is wrapped and tracked; a 0 handle yields an
            // effect whose calls all log a warning and return fallbacks.
            RTCAudioEffect effect = new RTCAudioEffect(nativeCreateAudioEffect(nativeHandle, effectID, filePath));
            effects.add(effect);
            return effect;
        }
        return null;
    }

    @Override
    public long getCurrentPosition(int effectID) {
        if (isHandleValid()) {
            return nativeGetCurrentPosition(nativeHandle, effectID);
        }
        return 0;
    }

    @Override
    public float getVolume(int effectID) {
        if (isHandleValid()) {
            return nativeGetVolume(nativeHandle, effectID);
        }
        return 0;
    }

    @Override
    public boolean isPublishEnable(int effectID) {
        if (isHandleValid()) {
            return nativeIsPublishEnable(nativeHandle, effectID);
        }
        // A false here cannot be told apart from a native false.
        return false;
    }

    @Override
    public void onError(int effectID, String info) {
        // The arguments are captured by the lambda, so the caller's listener receives the values
        // from the moment the event was raised.
        handler.post(() -> notifyError(effectID, info));
    }

    @Override
    public void onFinished(int effectID) {
        handler.post(() -> notifyFinished(effectID));
    }

    @Override
    public boolean pause(int effectID) {
        if (isHandleValid()) {
            return nativePause(nativeHandle, effectID);
        }
        return false;
    }

    @Override
    public boolean pauseAll() {
        if (isHandleValid()) {
            return nativePauseAll(nativeHandle);
        }
        return false;
    }

    @Override
    public boolean resume(int effectID) {
        if (isHandleValid()) {
            return nativeResume(nativeHandle, effectID);
        }
        return false;
    }

    @Override
    public boolean resumeAll() {
        if (isHandleValid()) {
            return nativeResumeAll(nativeHandle);
        }
        return false;
    }

    @Override
    public void setAllEffectsVolume(float percentage) {
        if (isHandleValid()) {
            nativeSetAllEffectVolume(nativeHandle, percentage);
        }
    }

    @Override
    public void setPublishEnable(int effectID, boolean enable) {
        if (isHandleValid()) {
            nativeSetPublishEnable(nativeHandle, effectID, enable);
        }
    }

    @Override
    public void setVolume(int effectID, float percentage) {
        if (isHandleValid()) {
            nativeSetVolume(nativeHandle, effectID, percentage);
        }
    }

    @Override
    public boolean start(int effectID) {
        if (isHandleValid()) {
            return nativeStart(nativeHandle, effectID);
        }
        return false;
    }

    @Override
    public boolean stop(int effectID) {
        if (isHandleValid()) {
            return nativeStop(nativeHandle, effectID);
        }
        return false;
    }

    @Override
    public boolean stopAll() {
        if (isHandleValid()) {
            return nativeStopAll(nativeHandle);
        }
        return false;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * The listener may be null, in which case posted events are dropped.
     */
    private void notifyFinished(int effectID) {
        if (listener != null) {
            listener.onFinished(effectID);
        }
    }

    private void notifyError(int effectID, String info) {
        if (listener != null) {
            listener.onError(effectID, info);
        }
    }

    /**
     * These natives are static and take the mixer handle as their first argument, so Java state
     * reaches native code only through that argument.
     */
    private static native boolean nativeIsPublishEnable(long handle, int effectID);

    private static native void nativeSetAllEffectVolume(long handle, float percentage);

    private static native void nativeSetPublishEnable(long handle, int effectID, boolean enable);

    private static native void nativeSetVolume(long handle, int effectID, float percentage);

    private static native float nativeGetVolume(long handle, int effectID);

    private static native boolean nativeStart(long handle, int effectID);

    private static native long nativeGetCurrentPosition(long handle, int effectID);

    private static native boolean nativePause(long handle, int effectID);

    private static native boolean nativePauseAll(long handle);

    private static native boolean nativeResume(long handle, int effectID);

    private static native boolean nativeResumeAll(long handle);

    private static native boolean nativeStop(long handle, int effectID);

    private static native boolean nativeStopAll(long handle);

    private static native long nativeCreateAudioEffect(long handle, int effectID, String filePath);

    private static native void nativeDestroyAudioEffect(long handle, long effectHandle);
}
