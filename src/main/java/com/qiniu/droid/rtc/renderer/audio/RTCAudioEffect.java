/*
 * Each effect is one native audio effect seen from Java, and every accessor and setter forwards to
 * a native method only while the stored handle is non-zero. Once the handle is zero, getters log a
 * warning and return null or 0, and setters do nothing. The static getDuration works from a file
 * path alone, so it needs no effect instance or handle.
 */
package com.qiniu.droid.rtc.renderer.audio;

import com.qiniu.droid.rtc.QNAudioEffect;
import com.qiniu.droid.rtc.utils.Logger;

/**
 * Java wrapper around one native audio effect. The handle is set at construction and zeroed when
 * the mixer releases the effect, so an effect built with 0 or released stays inert.
 */
public class RTCAudioEffect implements QNAudioEffect {
    /**
     * Zero means the effect is unusable; isHandleValid reads this before every native call.
     */
    private long nativeHandle;

    public RTCAudioEffect(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * This guard is shared by every instance method, so a released effect fails softly instead of
     * passing 0 to native code.
     */
    private boolean isHandleValid() {
        if (nativeHandle != 0) {
            return true;
        }
        Logger.warn("RTCAudioEffect", "Invalid native handle " + this + "; check !!!");
        return false;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Called by the mixer once it has destroyed the native effect.
     */
    void invalidate() {
        nativeHandle = 0;
    }

    @Override
    public String getFilePath() {
        if (isHandleValid()) {
            return nativeGetFilePath(nativeHandle);
        }
        return null;
    }

    @Override
    public int getID() {
        // A 0 here can mean either an invalid handle or an ID of 0 from native code.
        if (isHandleValid()) {
           return nativeGetID(nativeHandle);
        }
        return 0;
    }

    @Override
    public int getLoopCount() {
        if (isHandleValid()) {
            return nativeGetLoopCount(nativeHandle);
        }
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
    public void setLoopCount(int loopCount) {
        if (isHandleValid()) {
            nativeSetLoopCount(nativeHandle, loopCount);
        }
    }

    @Override
    public void setStartPosition(long startPosition) {
        if (isHandleValid()) {
            nativeSetStartPosition(nativeHandle, startPosition);
        }
    }

    /**
     * This is static and ignores any handle, so it keeps working after the mixer has released its
     * effects.
     */
    public static long getDuration(String filePath) {
        return nativeGetDuration(filePath);
    }

    /**
     * These are instance natives, yet the handle is still passed explicitly, so native code
     * depends on the argument and not on any Java field.
     */
    private native String nativeGetFilePath(long handle);
    private native int nativeGetID(long handle);
    private native int nativeGetLoopCount(long handle);
    private native void nativeSetLoopCount(long handle, int loopCount);
    private native long nativeGetStartPosition(long handle);
    private native void nativeSetStartPosition(long handle, long startPosition);
    private static native long nativeGetDuration(String filePath);
}
