/*
 * Uplink bitrate, round-trip time and loss rate for a local audio track; native code builds it
 * through the package-private constructor, and the values are public mutable fields.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public class QNLocalAudioTrackStats {

    public int uplinkBitrate;
    public int uplinkRTT;
    public int uplinkLostRate;

    @CalledByNative
    QNLocalAudioTrackStats(int uplinkBitrate, int uplinkRTT, int uplinkLostRate) {
        this.uplinkBitrate = uplinkBitrate;
        this.uplinkRTT = uplinkRTT;
        this.uplinkLostRate = uplinkLostRate;
    }

    @Override
    public String toString() {
        return "QNLocalAudioTrackStats{" + "uplinkBitrate=" + uplinkBitrate + ", uplinkRTT=" + uplinkRTT +
                ", uplinkLostRate=" + uplinkLostRate + '}';
    }
}
