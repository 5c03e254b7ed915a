/*
 * Looks up every view of the voyage imagery layout by id once, as the binding is built, so later
 * reads are plain field reads. The two nested holders search only inside their included
 * sub-layouts. The companion's static inflate is what a page that names this binding as its first
 * type argument calls to create it.
 */
package com.quanetia.xindao.im.sail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of layout frag_sail_imagery, the voyage imagery page, by their ids. */
class FragSailImageryBinding(private val rootView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    val tvSailImageryHandleTitle: TextView = rootView.findViewById(R.id.tv_sail_imagery_handle_title)
    val tvSailImageryHandleSkip: TextView = rootView.findViewById(R.id.tv_sail_imagery_handle_skip)
    /**
     * Searched inside the included detail view, so the total's id only has to be unique within
     * that sub-layout.
     */
    val layoutSailImageryFameDetail = FameDetail(rootView.findViewById(R.id.layout_sail_imagery_fame_detail))
    val layoutSailImageryFameHandle = FameHandle(rootView.findViewById(R.id.layout_sail_imagery_fame_handle))
    val rvSailImageryUser: NotifyRecyclerView = rootView.findViewById(R.id.rv_sail_imagery_user)
    val ivSailImageryFameInsight: InsightToggleView = rootView.findViewById(R.id.iv_sail_imagery_fame_insight)
    val rvSailImageryInsight: NotifyRecyclerView = rootView.findViewById(R.id.rv_sail_imagery_insight)

    /** The boat's name and fame. */
    class FameDetail(root: View) {
        val tvSailImageryFameTotal: TextView = root.findViewById(R.id.tv_sail_imagery_fame_total)
    }

    /** How fame opens more imagery. */
    class FameHandle(root: View) {
        val tvSailImageryFameHandle: TextView = root.findViewById(R.id.tv_sail_imagery_fame_handle)
    }

    companion object {
        /**
         * This puts inflate on the class itself. BaseBarFrag finds it with getMethod on the
         * binding class and invokes it with a null receiver, which finds nothing if inflate exists
         * only on the companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragSailImageryBinding(inflater.inflate(R.layout.frag_sail_imagery, parent, attachToParent))
    }
}
