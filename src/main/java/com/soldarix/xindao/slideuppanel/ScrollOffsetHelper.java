/*
 * Estimates in pixels how far a scrollable view is from its top edge (when isScrollCheckTop is
 * true) or from its bottom edge. ListView and RecyclerView results assume every item is as tall as
 * the visible first or last child. A null view, or a list that has children but no adapter, gives
 * 0, while lists with no children and other view types fall through to 1.
 */
package com.soldarix.xindao.slideuppanel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsetHelper {
    public int getScrollOffset(View view, boolean isScrollCheckTop) {
        if (view == null) {
            return 0;
        } else if (view instanceof ScrollView) {
            if (isScrollCheckTop) {
                return view.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) view;
                View childView = scrollView.getChildAt(0);
                // The content's bottom minus the visible bottom edge, which is 0 once scrolled to
                // the end.
                return childView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
            }
        } else if (view instanceof ListView) {
            ListView listView = (ListView) view;
            if (listView.getChildCount() <= 0) {
                //fall to last return
            } else if (listView.getAdapter() == null) {
                return 0;
            } else if (isScrollCheckTop) {
                View top = listView.getChildAt(0);
                // For example, with first visible position 3, row height 100 and top at -40, the
                // result is 300 + 40 = 340.
                return listView.getFirstVisiblePosition() * top.getHeight() - top.getTop();
            } else {
                View bottom = listView.getChildAt(listView.getChildCount() - 1);
                // The number of rows after the last visible one times its height, plus how far
                // that child reaches past the list's bottom.
                return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1)
                        * bottom.getHeight() + bottom.getBottom() - listView.getBottom();
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getChildCount() <= 0) {
                //fall to last return
            } else {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() == null) {
                    return 0;
                } else if (isScrollCheckTop) {
                    View top = recyclerView.getChildAt(0);
                    // Decorated sizes include item decorations such as dividers, so that spacing
                    // counts toward the estimate.
                    return recyclerView.getChildLayoutPosition(top)
                            * layoutManager.getDecoratedMeasuredHeight(top)
                            - layoutManager.getDecoratedTop(top);
                } else {
                    View bottom = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    return ((recyclerView.getAdapter().getItemCount()
                            - recyclerView.getChildLayoutPosition(bottom) - 1)
                            * layoutManager.getDecoratedMeasuredHeight(bottom))
                            + layoutManager.getDecoratedBottom(bottom) - recyclerView.getBottom();
                }
            }
        }
        // Returns 1 rather than 0; reached for lists with no children and for unsupported views.
        return 1;
    }
}
