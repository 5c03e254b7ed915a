/*
 * Recycles danmaku views. obtain hands out a cached view or, within the size limit, a new one from
 * the factory, and registers a detach listener that passes the view back through recycle. Recycled
 * views are reset and queued with an expiry time, and a background task removes expired entries
 * every second. The cache list is guarded by its own monitor, while the in-use count is an atomic
 * counter.
 */
package com.quanetia.xindao.feature.base.widget.danmaku;

import com.quanetia.cookielib.LogUtils;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DanmakuViewPool implements DanmakuViewCache<DanmakuView> {

    /**
     * Entries are appended with the current time plus a constant keep-alive, so the list stays
     * ordered by expiry time, which evictExpired relies on.
     */
    private final LinkedList<PooledEntry> cache = new LinkedList<>();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Counts views handed out and not yet recycled; count() adds the cached views to it.
     */
    private final AtomicInteger inUse = new AtomicInteger();
    private final long keepAliveTime;
    private int maxSize;
    private Factory<DanmakuView> factory;

    DanmakuViewPool(long keepAliveTime, int maxSize, Factory<DanmakuView> factory) {
        this.keepAliveTime = keepAliveTime;
        this.maxSize = maxSize;
        this.factory = factory;
        inUse.set(0);
        startEvictionTask();
    }

    // Drops cached views whose keep-alive time has passed.
    private void evictExpired() {
        long now = System.currentTimeMillis();
        synchronized (cache) {
            while (!cache.isEmpty()) {
                PooledEntry first = cache.getFirst();
                // The first unexpired entry ends the scan, because every later entry expires no
                // earlier.
                if (now <= PooledEntry.getExpireTime(first)) {
                    break;
                }
                cache.remove(first);
            }
        }
    }

    private void recycle(DanmakuView view, int activeCount) {
        long expireTime = System.currentTimeMillis() + keepAliveTime;
        view.reset();
        PooledEntry entry = new PooledEntry();
        PooledEntry.setView(entry, view);
        PooledEntry.setExpireTime(entry, expireTime);
        synchronized (cache) {
            cache.offer(entry);
        }
        // A positive count from the detaching view overrides a drifted counter before the
        // decrement; for example, inUse 5 with a count of 3 ends at 2.
        if (activeCount > 0 && inUse.get() != activeCount) {
            LogUtils.log("DanmakuView", "onExit,Fixed:" + inUse.get() + ",Count:" + activeCount);
            inUse.set(activeCount);
        }
        inUse.decrementAndGet();
        LogUtils.log("DanmakuView", "onExit,used:" + inUse.get() + ",maxSize:" + maxSize + ",cache:" + cache.size());
    }

    @Override
    public DanmakuView obtain(boolean force) {
        DanmakuView view;
        PooledEntry entry;
        synchronized (cache) {
            entry = cache.poll();
        }
        if (entry == null) {
            // force skips the maxSize check, so the pool can go past it; cached views are handed
            // out even when the limit is reached.
            if (!force && inUse.get() >= maxSize) {
                return null;
            }
            Factory<DanmakuView> factory = this.factory;
            // The factory is null after clear(true), so an empty cache then yields null.
            if (factory == null) {
                return null;
            }
            view = factory.create();
        } else {
            view = PooledEntry.getView(entry);
        }
        view.addDetachListener((exitedView, count) -> recycle(exitedView, count));
        inUse.incrementAndGet();
        LogUtils.log("DanmakuView", "Add,used:" + inUse.get() + ",maxSize:" + maxSize + ",cache:" + cache.size());
        return view;
    }

    @Override
    public void clear(boolean releaseFactory) {
        synchronized (cache) {
            cache.clear();
        }
        if (releaseFactory) {
            factory = null;
            // Also stops the eviction task, which the constructor starts once and nothing
            // restarts.
            scheduler.shutdownNow();
        }
    }

    private void startEvictionTask() {
        scheduler.scheduleWithFixedDelay(() -> evictExpired(), 1000L, 1000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public int count() {
        return cache.size() + inUse.get();
    }

    @Override
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public interface Factory<T> {

        T create();
    }

    private static class PooledEntry {

        private long expireTime;
        private DanmakuView view;

        static void setView(final PooledEntry entry, final DanmakuView view) {
            entry.view = view;
        }

        static void setExpireTime(final PooledEntry entry, final long expireTime) {
            entry.expireTime = expireTime;
        }

        static long getExpireTime(final PooledEntry entry) {
            return entry.expireTime;
        }

        static DanmakuView getView(final PooledEntry entry) {
            return entry.view;
        }

    }
}
