/*
 * Pair of uplink and downlink network grades that native code creates through the package-private
 * constructor; callers read the public fields.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public class QNNetworkQuality {

    public QNNetworkGrade uplinkNetworkGrade;
    public QNNetworkGrade downlinkNetworkGrade;

    @CalledByNative
    QNNetworkQuality(QNNetworkGrade uplinkNetworkGrade, QNNetworkGrade downlinkNetworkGrade) {
        this.uplinkNetworkGrade = uplinkNetworkGrade;
        this.downlinkNetworkGrade = downlinkNetworkGrade;
    }

    @Override
    public String toString() {
        return "QNNetworkQuality{" + "uplinkNetworkGrade=" + uplinkNetworkGrade + ", downlinkNetworkGrade=" +
                downlinkNetworkGrade + '}';
    }
}
