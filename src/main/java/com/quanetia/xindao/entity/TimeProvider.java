package com.quanetia.xindao.entity;

import android.os.SystemClock;

/**
 * The server's clock as the app knows it: a server time taken at one moment, carried forward by
 * the device's monotonic clock. calibrationTime sets it anew from a time the server sent.
 */
public class TimeProvider {

    private volatile long baseServerTime;
    private volatile long baseElapsed;

    public TimeProvider(long serverTime) {
        calibrationTime(serverTime);
    }

    public void calibrationTime(long serverTime) {
        baseElapsed = SystemClock.elapsedRealtime();
        baseServerTime = serverTime;
    }

    public long getServerTime() {
        return baseServerTime + (SystemClock.elapsedRealtime() - baseElapsed);
    }
}
