/*
 * Assigns scrolling danmaku views to horizontal lanes and returns each one's vertical offset,
 * which is the lane index times the configured line height. The views list holds the latest view
 * placed in each lane. A lane is reused when its view's remaining width plus spacing, turned into
 * time at that view's speed, fits within the time the new view needs to cross the container, and
 * that view's tail is already inside the container.
 */
package com.quanetia.xindao.feature.base.widget.danmaku;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class DanmakuPositionCalculator {

    private static final String TAG = "DanPositionCalculator";

    private final DanmakuManager manager;
    private final boolean[] laneStateA;
    private final boolean[] laneStateB;
    private final List<DanmakuView> views = new ArrayList<>();

    DanmakuPositionCalculator(DanmakuManager manager) {
        this.manager = manager;
        int lanes = manager.getConfig().getMaxLines();
        this.laneStateA = new boolean[lanes];
        this.laneStateB = new boolean[lanes];
    }

    /**
     * Scans the lanes in order and takes the first one that passes both tests. Example: container
     * 1080, spacing 20, duration 4000 for both views. A new view 200 wide has speed 0.325 and a
     * crossing time of 3323. A current view 300 wide, scrolled 100, has 220 left at speed 0.35,
     * giving 628. Since 628 <= 3323 and 220 < 1080, lane 0 is reused and 0 is returned.
     */
    private int placeView(final DanmakuView view) {
        if (views.size() == 0) {
            views.add(view);
            return 0;
        }

        int position;
        for (position = 0; position < views.size(); position++) {
            final DanmakuView current = views.get(position);
            int remainingDistance = remainingDistance(current);
            int timeToTravel = timeToCross(view);
            boolean foundSpace = canFit(current);
            if (remainingDistance <= timeToTravel && foundSpace) {
                views.set(position, view);
                return position * lineHeight();
            }
        }

        // A limit of 0 means no cap; otherwise -1 tells the caller that no lane is free.
        int maxCount = manager.getConfig().getMaxLines();
        if (maxCount != 0 && position >= maxCount) {
            return -1;
        }
        views.add(view);
        return position * lineHeight();
    }

    private int lineHeight() {
        return manager.getConfig().getLineHeight();
    }

    int addView(final DanmakuView view) {
        return placeView(view);
    }

    /**
     * Puts the view in lane 0 whatever is there and returns how far the displaced view still
     * extends, counting spacing and the start offset; the list must not be empty, or get(0)
     * throws.
     */
    int replaceFirst(final DanmakuView view) {
        final DanmakuView first = views.get(0);
        views.set(0, view);
        final int left = first.getScrollX();
        return first.getCalWidth() + manager.getConfig().getSpacing() - (left + manager.getConfig().getStartOffset());
    }

    private int remainingDistance(DanmakuView danmakuView) {
        if (danmakuView == null) return 0;
        float speed = speedOf(danmakuView);
        int left = danmakuView.getScrollX();
        return (int) ((danmakuView.getCalWidth() + manager.getConfig().getSpacing() - left) / speed);
    }

    private float speedOf(DanmakuView view) {
        float displayWidth = view.getCalWidth();
        return (displayWidth + manager.getConfig().getSpacing() + containerWidth() + 0f) / manager.getDuration(
                view.getDanmaku());
    }

    private boolean canFit(DanmakuView danmakuView) {
        if (danmakuView == null) return true;
        int left = danmakuView.getScrollX();
        return danmakuView.getCalWidth() + manager.getConfig().getSpacing() - left < containerWidth();
    }

    private int timeToCross(DanmakuView view) {
        final float speed = speedOf(view);
        return (int) (containerWidth() / speed);
    }

    /**
     * Falls back to 1080 when the container is gone or not yet laid out, meaning its width is 0.
     */
    private int containerWidth() {
        ViewGroup container = manager.containerRef.get();
        if (container != null && container.getWidth() != 0) {
            return container.getWidth();
        }
        return 1080;
    }
}
