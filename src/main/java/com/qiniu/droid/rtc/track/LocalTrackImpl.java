/*
 * Base for tracks published from this device, adding native destroy and mute on top of TrackImpl.
 * Both operations first check the native handle; if it is invalid they call reportInvalidTrack and
 * do nothing else.
 */
package com.qiniu.droid.rtc.track;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNLocalTrack;
import com.qiniu.droid.rtc.core.ContextHolder;

public class LocalTrackImpl extends TrackImpl implements QNLocalTrack {

    public LocalTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    @Override
    public void destroy() {
        if (!this.isNativeTrackValid()) {
            this.reportInvalidTrack();
            return;
        }
        // The handle is read before the base teardown, and the native track is destroyed last,
        // after the track is removed from ContextHolder.
        final long nativeTrack = getNativeTrack();
        super.destroy();
        ContextHolder.removeTrack(this);
        nativeDestroyTrack(nativeTrack);
    }

    @Override
    public void setMuted(boolean muted) {
        if (!this.isNativeTrackValid()) {
            this.reportInvalidTrack();
            return;
        }
        nativeSetMuted(getNativeTrack(), muted);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("trackId: ").append(getTrackID());
        sb.append(", video: ").append(isVideo());
        // The tag is printed only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(getTag())) {
            sb.append(", tag: ").append(getTag());
        }
        sb.append(", muted: ").append(isMuted()).append("}");
        return sb.toString();
    }

    private static native void nativeDestroyTrack(long nativeTrack);

    private static native void nativeSetMuted(long nativeTrack, boolean muted);
}
