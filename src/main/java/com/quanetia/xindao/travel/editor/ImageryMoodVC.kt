/*
 * Binds the mood editor layout: a tap on the face icon goes to ImageryMoodVM, its imagery list
 * fills the DcrImageryView, and its chosen mood tag sets the icon and is copied into the parent
 * TravelEditorVM's current graph. The graph's moodTagId flows back through selectMoodTag, so both
 * view models follow one tag, and start runs after every observer is registered.
 */
package com.quanetia.xindao.travel.editor

import android.widget.ImageView
import com.quanetia.cookielib.findParentViewModel
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.imagery.DcrImageryView
import com.quanetia.xindao.travel.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class ImageryMoodVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_travel_vc_editor_mood) {

    private val viewModel by lazy { getViewModel(ImageryMoodVM::class.java) }

    private val parentVM by lazy { viewModelOwner().findParentViewModel(TravelEditorVM::class.java) }

    override fun bindListeners() {
        root.findViewById<ImageView>(R.id.iv_face_mood).bindClick {
            viewModel.onFaceClick()
        }
    }

    override fun bindObservers() {
        observe(viewModel.imageryList) {
            root.findViewById<DcrImageryView>(R.id.dcr_root).setElements(it)
        }

        observe(viewModel.moodTag) { moodTag ->
            root.findViewById<ImageView>(R.id.iv_face_mood).loadImage(moodTag?.icon)
            val graph = parentVM.curGraph.value
            // Writes only when the ids differ, so a tag selected from the graph's own id is not
            // written back.
            if (moodTag?.id != graph?.moodTagId) {
                parentVM.modifyGraph(graph?.code) {
                    moodTagId = moodTag?.id
                }
            }
        }

        observe(parentVM.curGraph) {
            viewModel.selectMoodTag(it?.moodTagId)
        }
        viewModel.start()
    }
}
