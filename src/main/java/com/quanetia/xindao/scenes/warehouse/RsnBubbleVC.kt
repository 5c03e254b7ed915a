/*
 * Shows the resonance bubble panel and switches it by the mood brief that RsnDiaryVM emits. The
 * panel stays hidden until the first brief arrives. With no own mood ID, the empty layout is shown
 * instead of the bubbles. ResonanceEvent payloads go to RsnDiaryVM.onMatched. Both buttons lead to
 * the same publish flow.
 */
package com.quanetia.xindao.scenes.warehouse

import com.quanetia.cookielib.hide
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.cookielib.show
import com.quanetia.ui.click
import com.quanetia.xindao.feature.base.ui.ViewControllerHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.event.ResonanceEvent
import com.quanetia.xindao.route.path.MoodPath
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.scenes.R
import com.quanetia.xindao.scenes.warehouse.widget.MoodRsnFireView
import kotlinx.android.synthetic.main.mdr_scenes_vc_mood_bubble.view.*

internal class RsnBubbleVC(parent: ViewControllerHost) : BaseViewController(parent, R.layout.mdr_scenes_vc_mood_bubble) {

    private val rsnDiaryVM by lazy { parent.getViewModel(RsnDiaryVM::class.java) }

    private val fireViews by lazy { arrayListOf<MoodRsnFireView>() }

    // Collects the fire views of the bubble layout in random order
    private fun initFireViews() {
        // Only the first 12 children are checked. Children of other types, and missing indices for
        // which getChildAt returns null, are skipped.
        for (i in 0 until 12) {
            (root.cls_rsn_bubble.getChildAt(i) as? MoodRsnFireView)?.let {
                fireViews.add(it)
            }
        }
        fireViews.shuffle()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        hide()
        initFireViews()
        root.btn_publish.click {
            openPublish()
        }
        root.btn_add_mood.click {
            openPublish()
        }
    }

    override fun onBindEvents() {
        super.onBindEvents()

        observeEvent(ResonanceEvent.observable()) {
            rsnDiaryVM.onMatched(it)
        }

        observe(rsnDiaryVM.getMoodBrief()) {
            show()
            // A null brief also counts as having no own mood.
            if (it?.mySelfMood?.id.isNullOrEmpty()) {
                root.cls_rsn_bubble.hide()
                root.ll_rsn_empty.show()
            } else {
                root.ll_rsn_empty.hide()
                root.cls_rsn_bubble.show()
            }
        }

    }

    private fun openPublish() {
        // The publish screen opens only through checkPublish's callback, but the tracking event
        // below is recorded on every tap.
        MoodPath.checkPublish(hostContext()) {
            MoodPath.openPublish(context = hostContext())
        }

        trackEvent("XQC0026")
    }

}
