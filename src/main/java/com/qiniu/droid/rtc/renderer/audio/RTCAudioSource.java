/*
 * Each source stands for one native audio source created by the source mixer. getID forwards to
 * native code while the handle is non-zero and otherwise logs a warning and returns 0. The mixer
 * zeroes the handle through invalidate after destroying the native source.
 */
package com.qiniu.droid.rtc.renderer.audio;

import com.qiniu.droid.rtc.QNAudioSource;
import com.qiniu.droid.rtc.utils.Logger;

public class RTCAudioSource implements QNAudioSource {

    /**
     * Zero marks the source as unusable, and every call then falls back to 0.
     */
    private long nativeHandle;

    public RTCAudioSource(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    private boolean isHandleValid() {
        if (nativeHandle != 0) {
            return true;
        }
        Logger.warn("RTCAudioSource", "Invalid native handle " + this + "; check !!!");
        return false;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Called by the mixer once it has destroyed the native source.
     */
    void invalidate() {
        nativeHandle = 0;
    }

    @Override
    public int getID() {
        if (isHandleValid()) {
            return nativeGetID(nativeHandle);
        }
        // A 0 here cannot be told apart from a real ID of 0.
        return 0;
    }

    private native int nativeGetID(long nativeHandle);
}
