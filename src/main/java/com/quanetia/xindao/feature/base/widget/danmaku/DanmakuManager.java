/*
 * Keeps one manager per lifecycle owner, and each manager shows scrolling comment views inside a
 * container FrameLayout. attach sets the container, a view pool and a fresh config and positioner.
 * show then takes a pooled view, styles it from the item, asks the position calculator for a row
 * and starts the view's scroll. The container is held weakly, and the static map drops and
 * releases a manager when its owner is destroyed. Call attach before show, and change the config
 * only after attach, because attach replaces it.
 */
package com.quanetia.xindao.feature.base.widget.danmaku;

import static com.quanetia.util.AndroidUtilsKt.dpToPxInt;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quanetia.cookielib.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * @Description 弹幕显示管理类
 */
public class DanmakuManager {

    /**
     * Results of show: 0 on success, 1 when attach has not run or the container is gone, 2 when
     * the cache gives no view, and 3 when no row is free and the item may not replace one.
     */
    private static final int STATUS_NOT_ATTACHED = 1;
    private static final int STATUS_NO_VIEW = 2;
    private static final int STATUS_NO_SLOT = 3;
    private static final int STATUS_OK = 0;

    /**
     * Holds each owner strongly until its destroy event removes the entry.
     */
    private static final ArrayMap<LifecycleOwner, DanmakuManager> managersByOwner = new ArrayMap<>();
    /**
     * A single observer instance is shared by all owners; getInstance adds it only when it creates
     * a manager.
     */
    private static final LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onDestroy(owner);
            // Unsubscribes from this owner only; other owners still use the same observer.
            owner.getLifecycle().removeObserver(this);
            DanmakuManager manager = managersByOwner.remove(owner);
            if (manager != null) {
                manager.release();
            }
        }
    };

    /**
     * Created lazily by getPositioner and replaced on every attach.
     */
    private DanmakuPositionCalculator positioner;
    private DanmakuConfig config;
    /**
     * A weak reference, so a destroyed screen's container is not kept alive through the static
     * map; it is package-visible.
     */
    WeakReference<FrameLayout> containerRef;
    /**
     * Null until attach or setViewCache runs, and again after release; show returns
     * STATUS_NOT_ATTACHED while it is null.
     */
    private DanmakuViewCache<DanmakuView> viewCache;

    /**
     * Repeated calls with one owner return the same manager; the first call creates it and
     * subscribes it to the owner's lifecycle.
     */
    public static DanmakuManager getInstance(LifecycleOwner owner) {
        DanmakuManager manager = managersByOwner.get(owner);
        if (manager == null) {
            manager = new DanmakuManager();
            managersByOwner.put(owner, manager);
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
        return manager;
    }

    private DanmakuManager() {
    }

    private DanmakuPositionCalculator getPositioner() {
        if (positioner == null) {
            positioner = new DanmakuPositionCalculator(this);
        }
        return positioner;
    }

    /**
     * Clears any previous cache before swapping it. clear receives true only when the new cache is
     * null, as in release.
     */
    public void setViewCache(DanmakuViewCache<DanmakuView> viewCache) {
        if (this.viewCache != null) {
            this.viewCache.clear(viewCache == null);
        }
        this.viewCache = viewCache;
    }

    /**
     * Builds a new pool only when none exists or the container differs from the one already held.
     * The pool's factory lambda captures this context, container and owner, so new views come from
     * DanmakuViewFactory bound to them. Config and positioner are always replaced, which drops any
     * settings made earlier.
     */
    public void attach(Context context, FrameLayout container, LifecycleOwner activity) {
        if (viewCache == null || (containerRef != null && container != containerRef.get())) {
            if (viewCache != null) {
                viewCache.clear(true);
            }
            viewCache = new DanmakuViewPool(60000L, 100, () -> createView(context, container, activity));
        }
        setContainer(container);
        config = new DanmakuConfig();
        positioner = new DanmakuPositionCalculator(this);
    }

    /**
     * Passes the new size limit to the cache; does nothing before attach.
     */
    public void trimViews(int size) {
        if (viewCache == null) {
            return;
        }
        viewCache.setMaxSize(size);
    }

    /**
     * After release, show returns STATUS_NOT_ATTACHED until attach runs again, and getConfig hands
     * out a fresh default config.
     */
    public void release() {
        if (containerRef != null) {
            containerRef.clear();
        }
        setViewCache(null);
        config = null;
        positioner = null;
    }

    /**
     * Lazily creates a default config so callers never receive null, even after release.
     */
    public DanmakuConfig getConfig() {
        if (config == null) {
            config = new DanmakuConfig();
        }
        return config;
    }

    /**
     * Synchronized on this manager, so two calls never style and place views at the same time.
     */
    public synchronized int show(DanmakuItem danmaku) {
        if (viewCache == null) {
            return STATUS_NOT_ATTACHED;
        }
        if (containerRef == null || containerRef.get() == null) {
            return STATUS_NOT_ATTACHED;
        }
        // The item's allowReplace flag is passed to the cache here and also decides the no-slot
        // case below.
        DanmakuView view = viewCache.obtain(danmaku.allowReplace);
        if (view == null) {
            return STATUS_NO_VIEW;
        }
        view.setDanmaku(danmaku);
        // textSize is already in pixels, because both factories convert 12dp with a dp-to-px
        // helper before storing it.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, danmaku.textSize);
        // If either call throws, the text colour falls back to white and the danmaku is still
        // shown.
        try {
            view.setTextBackground(danmaku.backgroundRes);
            view.setTextColor(DeviceUtils.parseColor(danmaku.textColor, Color.WHITE));
        } catch (Exception e) {
            e.printStackTrace();
            view.setTextColor(Color.WHITE);
        }
        DanmakuPositionCalculator positioner = getPositioner();
        int paddingRight = 0;
        int topMargin = positioner.addView(view);
        // -1 means no row is free. Without allowReplace the view taken from the cache is not
        // attached. Otherwise the first row's occupant is replaced, and the returned value is used
        // as the view's left padding.
        if (topMargin == -1) {
            if (!danmaku.allowReplace) {
                return STATUS_NO_SLOT;
            }
            paddingRight = positioner.replaceFirst(view);
        }
        // Reuses params left on a recycled view, so only the fields set below change.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The calculator's row offset plus the configured top margin of the first row; for
        // example, a row at 72 px with topMargin 40 gives 112.
        params.topMargin = topMargin + getConfig().getTopMargin();
        view.setPadding(paddingRight, 0, 0, 0);
        view.setLayoutParams(params);
        DanmakuConfig config = getConfig();
        view.setMinimumHeight(config.getRawMinHeight());
        // Scroll time comes from getDuration, which is 10000 ms unless it has been set.
        view.attachTo(containerRef.get(), getDuration(danmaku));
        return STATUS_OK;
    }


    public FrameLayout getContainer() {
        return containerRef != null ? containerRef.get() : null;
    }

    /**
     * Set the container for the DanmakuViews
     *
     * @param container 用来添加DanmakuView的容器
     */
    public void setContainer(FrameLayout container) {
        // Throws NullPointerException with this message for a null container.
        Objects.requireNonNull(container, "Danmaku container cannot be null!");
        containerRef = new WeakReference<>(container);
    }

    private static DanmakuView createView(Context context, FrameLayout container, LifecycleOwner activity) {
        return DanmakuViewFactory.create(context, container, activity);
    }

    /**
     * Ignores the item, so every danmaku scrolls for the same configured duration.
     */
    int getDuration(DanmakuItem danmaku) {
        return getConfig().getScrollDuration();
    }

    /**
     * 弹幕配置项
     */
    public static class DanmakuConfig {

        /**
         * 屏幕宽度，用来确定弹幕滚动范围
         */
        private int screenWidth;
        /**
         * 默认文字大小
         */
        private int textSize;
        /**
         * 默认滚动时长
         */
        private int scrollDuration;
        /**
         * 最大宽度。超过则会换行
         */
        private int maxWidth = 0;
        /**
         * 最小高度
         */
        private int minHeight;
        /**
         * Padding，默认20dp
         */
        private int padding = -1;
        /**
         * 默认Padding，默认20dp
         */
        private int defaultPadding;
        /**
         * 最大行数，0 为不限
         */
        private int maxLines;
        /**
         * 行高，默认36dp
         */
        private int lineHeight;
        /**
         * 同一行前后两条弹幕的间距，默认20dp
         */
        private int spacing;
        /**
         * 弹幕起始位置的偏移
         */
        private int startOffset;
        /**
         * 第一行弹幕离容器顶部的距离
         */
        private int topMargin;
        /**
         * 弹幕可用区域的高度（music 场景传屏幕高度）
         */
        private int delay;

        /**
         * For the getters below, a value of 0 usually means unset. lineHeight, spacing,
         * screenWidth, textSize, defaultPadding and scrollDuration store a default on first read,
         * so setting 0 brings the default back.
         */
        public int getTopMargin() {
            return topMargin;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public int getLineHeight() {
            // 36dp is converted to pixels once and then cached in the field.
            if (lineHeight == 0) {
                lineHeight = dpToPxInt(36);
            }
            return lineHeight;
        }

        public int getSpacing() {
            if (spacing == 0) {
                spacing = dpToPxInt(20);
            }
            return spacing;
        }

        public int getStartOffset() {
            return startOffset;
        }

        public int getScreenWidth() {
            if (screenWidth == 0) {
                // Fallback width in pixels, used when no screen width was set.
                screenWidth = 1080;
            }
            return screenWidth;
        }

        public int getTextSize() {
            if (textSize == 0) {
                // 12 is stored as a raw number with no dp conversion, unlike the other defaults;
                // getRawTextSize returns the field without this default.
                textSize = 12;
            }
            return textSize;
        }

        public int getDefaultPadding() {
            if (defaultPadding == 0) {
                defaultPadding = dpToPxInt(20);
            }
            return defaultPadding;
        }

        public int getScrollDuration() {
            if (scrollDuration == 0) {
                // Taken as milliseconds, because DanmakuView passes it straight to
                // Scroller.startScroll.
                scrollDuration = 10000;
            }
            return scrollDuration;
        }

        public void setDefaultPadding(int defaultPadding) {
            this.defaultPadding = defaultPadding;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public void setScrollDuration(int scrollDuration) {
            this.scrollDuration = scrollDuration;
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }

        /**
         * Returns 0 when unset; show passes it to setMinimumHeight unchanged.
         */
        public int getRawMinHeight() {
            return minHeight;
        }

        public int getRawTextSize() {
            return textSize;
        }

        /**
         * Returns -1 when unset, and DanmakuView then uses 20dp.
         */
        public int getPadding() {
            return padding;
        }

        /**
         * 0 keeps the text on one line and lets long text widen the view; a positive value makes
         * the text wrap at that width.
         */
        public int getMaxWidth() {
            return maxWidth;
        }

        public void setMinHeight(int minHeight) {
            this.minHeight = minHeight;
        }
    }
}
