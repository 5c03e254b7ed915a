package com.quanetia.xindao.feature.views.widgets

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A staggered grid whose columns refill on a span count change (a wider screen gives more
 * columns): gaps left by the old layout are closed.
 */
class ExpandStaggeredManager(spanCount: Int, orientation: Int) : StaggeredGridLayoutManager(spanCount, orientation) {

    init {
        gapStrategy = GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
    }
}
