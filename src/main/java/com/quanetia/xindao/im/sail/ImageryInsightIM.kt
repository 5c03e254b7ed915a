package com.quanetia.xindao.im.sail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** An insight into a voyage imagery, a row of the imagery page's insight list. */
class ImageryInsightIM(val text: String?)

/** Draws an [ImageryInsightIM] as its text. */
class ImageryInsightIMPool : NotifyRecyclerView.ItemPool<ImageryInsightIM> {
    override fun createView(parent: ViewGroup): View = TextView(parent.context)

    override fun bind(view: View, item: ImageryInsightIM) {
        (view as TextView).text = item.text
    }
}
