package com.quanetia.xindao.feature.base.widget.danmaku;

/**
 * Where {@link DanmakuManager} gets its views from.
 */
public interface DanmakuViewCache<T> {

    /**
     * A free view, or a new one while fewer than the maximum are in use (with force, past the
     * maximum too); null when none can be had.
     */
    T obtain(boolean force);

    void clear(boolean releaseFactory);

    int count();

    void setMaxSize(int maxSize);
}
