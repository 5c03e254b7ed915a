package com.quanetia.xindao.resonance.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal-only layout manager that lays items end to end. While looping is true, it wraps from
 * the last item back to the first and the other way round.
 */
public class LooperLayoutManager extends RecyclerView.LayoutManager {

    private boolean looping = true;

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter removes the existing children and lays out nothing.
        if (getItemCount() <= 0){
            removeAndRecycleAllViews(recycler);
            return;
        }
        // The pre-layout pass is skipped, so no predictive item animations are set up.
        if (state.isPreLayout()){
            return;
        }
        // All children are scrapped, so every layout restarts at position 0 with offset 0 and any
        // scroll position is lost.
        detachAndScrapAttachedViews(recycler);
        int offset = 0;
        // 逐个添加
        for (int i = 0; i < getItemCount(); i++){
            View itemView = recycler.getViewForPosition(i);
            addView(itemView);
            // 测量
            measureChildWithMargins(itemView, 0, 0);
            // left, width to get the right.
            int w = getDecoratedMeasuredWidth(itemView);
            int h = getDecoratedMeasuredHeight(itemView);
            int l = offset;
            layoutDecorated(itemView, l, 0, l + w, h);
            offset += w;
            // The item that crosses the right edge is still kept. For example, width 1080 with
            // 400px items lays out positions 0, 1 and 2 (offset 1200).
            if (offset > getWidth()){
                break;
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 填充
        int consumed = fillHorizontal(dx, recycler, state);
        // Returning 0 tells RecyclerView that none of the scroll was consumed.
        if (consumed == 0) {
            return 0;
        }
        // Children move against dx, so a positive dx shifts content left.
        offsetChildrenHorizontal(-consumed);
        recycleOffscreenViews(dx, recycler, state);
        return consumed;
    }

    /**
     * Adds at most one view per call, on the side being scrolled toward, and only when that edge
     * would show a gap once shifted by dx. Returns dx unchanged, or 0 at the end of a non-looping list.
     */
    private int fillHorizontal(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View preView;
        View nextView;
        int finalDx = dx;
        if (dx > 0) {
            // 向右滑动。判断最后一个， 获取最后一个的位置， 最后补充下一个

            // 获取最后一个
            preView = getChildAt(getChildCount() - 1);
            if (preView == null) {
                return 0;
            }
            int preViewPosition = getPosition(preView);
            // A gap opens only if the last child, once shifted by dx, ends inside the view.
            if (preView.getRight() - dx < getWidth()) {
                if (preViewPosition == getItemCount() - 1) {
                    if (looping) {
                        nextView = recycler.getViewForPosition(0);
                    } else {
                        nextView = null;
                        finalDx = 0;
                    }
                } else {
                    nextView = recycler.getViewForPosition(preViewPosition + 1);
                }
                if (nextView == null) {
                    return finalDx;
                }
                addView(nextView);
                measureChildWithMargins(nextView, 0, 0);

                int width = getDecoratedMeasuredWidth(nextView);
                int height = getDecoratedMeasuredHeight(nextView);
                layoutDecorated(nextView, preView.getRight(), 0, preView.getRight() + width, height);
            }
        } else {
            // 向左滑动。判断第一个， 获取第一个的位置， 向前补充一个
            preView = getChildAt(0);
            if (preView == null) {
                return 0;
            }
            int preViewPosition = getPosition(preView);
            // A gap opens only if the first child, once shifted by dx, starts at or right of 0.
            if (preView.getLeft() - dx >= 0) {
                if (preViewPosition == 0) {
                    if (looping) {
                        nextView = recycler.getViewForPosition(getItemCount() - 1);
                    } else {
                        nextView = null;
                        finalDx = 0;
                    }
                } else {
                    nextView = recycler.getViewForPosition(preViewPosition - 1);
                }
                if (nextView == null) {
                    return 0;
                }
                // Inserting at index 0 keeps children ordered left to right, which getChildAt(0)
                // and getChildAt(count - 1) rely on.
                addView(nextView, 0);
                measureChildWithMargins(nextView, 0, 0);

                int width = getDecoratedMeasuredWidth(nextView);
                int height = getDecoratedMeasuredHeight(nextView);
                layoutDecorated(nextView, preView.getLeft() - width, 0, preView.getLeft(), height);
            }
        }
        return finalDx;
    }

    /**
     * 回收屏幕不可见的item
     *
     * @param dx       滚动距离，正表示向右滑动
     * @param recycler RecycleView.Recycler
     * @param state    RecycleView.State
     */
    private void recycleOffscreenViews(int dx, RecyclerView.Recycler recycler,
                                       RecyclerView.State state) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }

            if (dx > 0) {
                // Only views entirely past the left edge are recycled.
                if (view.getRight() < 0) {
                    removeAndRecycleView(view, recycler);
                }
            } else {
                if (view.getLeft() > getWidth()) {
                    removeAndRecycleView(view, recycler);
                }
            }
        }
    }
}
