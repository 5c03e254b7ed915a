/*
 * A single scrolling comment: a FrameLayout with a text child and an icon child, moved right to
 * left by scrolling its own content with a linear Scroller. bindLifecycle must run first, because
 * it creates both children and links the view to an owner whose manager supplies the config.
 * attachTo adds the view to the container, starts the scroll from beyond the right edge, and posts
 * a runnable. Once the text has left the left edge, that runnable hides the view, notifies detach
 * listeners and removes it. reset and stopScroll return the view to a reusable state.
 */
package com.quanetia.xindao.feature.base.widget.danmaku;

import static com.quanetia.util.AndroidUtilsKt.dpToPxInt;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quanetia.xindao.feature.image.ImageLoadKt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 单个弹幕的View。DanmakuView继承自FrameLayout，第一个子View代表文字，第二个子View代表图标
 */
public class DanmakuView extends FrameLayout {

    /**
     * Created on the first startScroll with a linear interpolator, so the speed stays constant.
     */
    private Scroller scroller;
    /**
     * Full scroll time in ms from the last attachTo; restartScroll scales it.
     */
    private int duration;
    private DanmakuItem danmaku;
    private List<DanmakuViewDetachListener> detachListeners;
    /**
     * Null before bindLifecycle and after the owner is destroyed; getDMConfig then falls back to a
     * default config.
     */
    private LifecycleOwner lifecycleOwner;

    public DanmakuView(Context context) {
        super(context);
        // do nothing
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // do nothing
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // do nothing
    }

    /**
     * A per-view observer that clears the owner reference on destroy, so the view stops reaching
     * the owner's manager.
     */
    private final LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onDestroy(owner);
            owner.getLifecycle().removeObserver(this);
            lifecycleOwner = null;
        }
    };

    private void removeFromParent() {
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Runs while the view is still in its parent, so childCount includes this view. The list is
     * copy-on-write, which lets listeners remove themselves during the loop.
     */
    private void onScrollEnded() {
        if (scroller != null) {
            scroller.abortAnimation();
        }
        setVisibility(GONE);
        if (detachListeners != null) {
            for (DanmakuViewDetachListener l : detachListeners) {
                l.onRemoved(this, getParent() != null ? ((ViewGroup) getParent()).getChildCount() : -1);
            }
        }
    }

    public TextView textView;
    public ImageView iconView;

    /**
     * Adds the text first and the icon second, so the icon draws over the text background. The
     * config is read at bind time: a maxWidth above 0 allows wrapping, and a padding of -1 becomes
     * 20dp.
     */
    private void initChildViews(Context context) {
        textView = new TextView(context);
        int maxWidth = getDMConfig().getMaxWidth();
        if (maxWidth > 0) {
            textView.setSingleLine(false);
            textView.setMaxWidth(maxWidth);
        } else {
            textView.setSingleLine(true);
        }
        int padding = getDMConfig().getPadding();
        padding = padding == -1 ? dpToPxInt(20) : padding;
        textView.setPadding(padding, dpToPxInt(6), padding, dpToPxInt(6));
        textView.setMinHeight(dpToPxInt(30));
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, params);


        iconView = new ImageView(context);
        int iconSize = dpToPxInt(12);
        params = new LayoutParams(iconSize, iconSize);
        // The left margin equals the 12dp icon size until setDanmaku overrides it.
        params.leftMargin = iconSize;
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(iconView, params);

    }


    /**
     * With an owner bound, getInstance may create and register a manager for it. Without one, each
     * call builds a new default config with maxWidth 0, padding -1 and screen width 1080.
     */
    private DanmakuManager.DanmakuConfig getDMConfig() {
        return lifecycleOwner != null ?
                DanmakuManager.getInstance(lifecycleOwner).getConfig() : new DanmakuManager.DanmakuConfig();
    }

    private void onTextClicked(View v) {
        if (danmaku == null) {
            return;
        }
        DanmakuItem.ClickListener onClick = danmaku.listener;
        if (onClick != null) {
            onClick.onClick(this, danmaku);
        }
    }

    /**
     * Clears text and listeners, makes the view visible and sets scrollX to 0 so it can be handed
     * out again; textView must already exist.
     */
    public void reset() {
        textView.setText("");
        clearDetachListeners();
        setVisibility(VISIBLE);
        setScrollX(0);
    }

    /**
     * Resumes a stopped scroll from the current position to the same end point, with the time
     * scaled by the share of the path left. Example: screen 1080, width 600, scrollX 0 gives stopX
     * 1080, startX -1080 and 10000 × 1080 / 2160 = 5000 ms. Expects an earlier startScroll to have
     * created scroller.
     */
    public void restartScroll() {
        if (scroller.isFinished()) {
            int startX = getDMConfig().getScreenWidth();
            int distance = getCalWidth();
            int stopX = Math.max(startX, distance);
            startX = -startX;
            int duration = (int) ((float) (this.duration * (stopX - getScrollX())) / (stopX - startX));

            startScroll(stopX, duration);
        }
    }

    /**
     * Called while drawing: applies the scroller's current offset and asks for another frame until
     * the scroll finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            }
        }
    }

    /**
     * Sets scrollX to minus the screen width so the content starts off the right edge, then
     * scrolls to the larger of screen width and text width. Single-line text longer than the
     * screen widens the view to that length. Example: screen 1080, calWidth 1500, maxWidth 0 gives
     * width 1500 and target 1500, a path of 2580 px over the whole duration.
     */
    public void attachTo(ViewGroup container, int duration) {
        this.duration = duration;
        int startX = getDMConfig().getScreenWidth();
        int distance = getCalWidth();
        scrollTo(-startX, 0);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (getDMConfig().getMaxWidth() == 0 && distance > startX) {
            params.width = distance;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Index 0 puts this view below the views already in the container.
        container.addView(this, 0, params);
        startScroll(Math.max(startX, distance), duration);
    }

    /**
     * Listeners equal to one already added are ignored.
     */
    public void addDetachListener(DanmakuViewDetachListener detachListener) {
        if (detachListeners == null) {
            detachListeners = new CopyOnWriteArrayList<>();
        }
        if (!detachListeners.contains(detachListener)) {
            detachListeners.add(detachListener);
        }
    }

    /**
     * Estimated scroll width in pixels: the measured text, plus the text padding, plus this view's
     * left padding set by show, plus 17dp when an avatar URL is set. It depends on setDanmaku
     * having run.
     */
    public int getCalWidth() {

        return getTextLength()
                + textView.getPaddingLeft()
                + textView.getPaddingRight()
                + getPaddingLeft()
                + (danmaku != null && !TextUtils.isEmpty(danmaku.avatarUrl) ? dpToPxInt(17) : 0);
    }


    private int getTextLength() {
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }

    /**
     * Must run once before any method that touches textView or iconView.
     */
    public void bindLifecycle(@NonNull LifecycleOwner activity) {
        lifecycleOwner = activity;
        activity.getLifecycle().addObserver(lifecycleObserver);
        initChildViews(getContext());
    }

    /**
     * Stops and resets only when no owner is bound or the owner is below STARTED; otherwise the
     * scroll state and the pending removal are kept.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (lifecycleOwner == null || !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            stopScroll();
            // 恢复初始状态
            reset();
        }
    }

    /**
     * Reuses the vertical padding set in initChildViews, which is 6dp.
     */
    public void setDanmaku(DanmakuItem danmaku) {
        this.danmaku = danmaku;
        textView.setText(danmaku.text);

        int padding = getDMConfig().getPadding();

        padding = padding == -1 ? dpToPxInt(20) : padding;
        int iconSize = dpToPxInt(12);
        int verticalPadding = textView.getPaddingTop();

        //无图标，显示全文字
        if (TextUtils.isEmpty(danmaku.avatarUrl)) {
            iconView.setImageResource(0);

            textView.setPadding(padding, verticalPadding, padding, verticalPadding);
        } else {
            LayoutParams params = (LayoutParams) iconView.getLayoutParams();

            // With an explicit iconSize, the text starts after the icon plus a margin on each
            // side; for example, size 24 and margin 8 give a left padding of 40. Otherwise the
            // icon is 12dp, its margin is the item's or 12dp, and the text shifts by padding plus
            // 12dp.
            if (danmaku.iconSize > 0) {
                params.width = danmaku.iconSize;
                params.height = danmaku.iconSize;
                params.leftMargin = danmaku.iconMargin;
                iconView.setLayoutParams(params);

                textView.setPadding(danmaku.iconMargin * 2 + danmaku.iconSize, verticalPadding, padding, verticalPadding);
            } else {
                params.width = iconSize;
                params.height = iconSize;
                if (danmaku.iconMargin > 0) {
                    params.leftMargin = danmaku.iconMargin;
                } else {
                    params.leftMargin = dpToPxInt(12);
                }
                iconView.setLayoutParams(params);

                textView.setPadding(padding + iconSize, verticalPadding, padding, verticalPadding);
            }
            //布局显示图标
            ImageLoadKt.loadAvatar(iconView, danmaku.avatarUrl, danmaku.avatarCircle, false);
        }
        // setOnClickListener makes the text clickable, so when there is no listener it is set
        // non-clickable again.
        if (danmaku != null && danmaku.listener != null) {
            textView.setOnClickListener((v) -> DanmakuView.this.onTextClicked(v));
        } else {
            textView.setOnClickListener(null);
            textView.setClickable(false);
        }

    }

    /**
     * The first argument is the target scrollX, not a length. The removal delay is the share of
     * the path needed for scrollX to reach getCalWidth. Example: scrollX -1080, target 1080, width
     * 600 and duration 10000 give 10000 × 1680 / 2160 ≈ 7777 ms.
     */
    public void startScroll(int distance, int duration) {
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
        }
        int scrollX = getScrollX();
        scroller.startScroll(scrollX, 0, distance - scrollX, 0, duration);
        postInvalidate();
        postDelayed(removeRunnable, (long) (duration * (((float) getCalWidth() - scrollX) / (distance - scrollX))));
    }

    /**
     * Runs after the text has scrolled fully past the left edge; listeners are told before the
     * view leaves its parent.
     */
    private final Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            onScrollEnded();
            removeFromParent();
        }
    };

    public int getDuration() {
        return duration;
    }

    public void setTextSize(int unit, int size) {
        textView.setTextSize(unit, size);
    }

    /**
     * Also cancels the pending removal, so a stopped view stays in place until restartScroll or
     * reset.
     */
    public void stopScroll() {
        if (scroller != null) {
            scroller.abortAnimation();
            removeCallbacks(removeRunnable);
        }
    }

    public void setTextBackground(int resId) {
        textView.setBackgroundResource(resId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void clearDetachListeners() {
        if (detachListeners == null) {
            return;
        }
        detachListeners.clear();
    }


    /**
     * childCount is the parent's child count before removal, or -1 when the view had no parent.
     */
    public interface DanmakuViewDetachListener {

        void onRemoved(DanmakuView view, int childCount);
    }

    public DanmakuItem getDanmaku() {
        return danmaku;
    }
}
