/*
 * Builds one tab per mood tag from WorriesStoreVM and swaps a WorriesListVC into the list area on
 * each tap. The tag observer is registered before loadTags. The first tag opens automatically only
 * while nothing is shown yet, so a later tag update rebuilds the tabs but keeps the open list.
 */
package com.quanetia.xindao.letter.worries

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.letter.R

/**
 * 解忧信箱: the worries shared by others, by tag ("全部" first); each tag shows its own list.
 */
class WorriesStoreVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_letter_vc_worries_store) {

    private val storeVM by lazy { getViewModel(WorriesStoreVM::class.java) }

    private var current: WorriesListVC? = null

    override fun initView() {
        observe(storeVM.tagsStore) { tags ->
            val tabs = rootView.findViewById<LinearLayout>(R.id.ll_worries_tags)
            // Clearing first stops the tabs from doubling when the tags arrive again.
            tabs.removeAllViews()
            tags.orEmpty().forEach { tag ->
                tabs.addView(TextView(rootView.context).apply {
                    text = tag.type
                    gravity = Gravity.CENTER
                    setPadding(24, 12, 24, 12)
                    setOnClickListener { showTag(tag) }
                })
            }
            if (current == null) tags?.firstOrNull()?.let { showTag(it) }
        }
        storeVM.loadTags()
    }

    // "全部" has no id, which lists every worry.
    private fun showTag(tag: MoodTagBean) {
        val content = rootView.findViewById<FrameLayout>(R.id.fl_worries_list)
        content.removeAllViews()
        // Each tap builds a fresh controller, even for the tag already shown; the previous
        // controller's views go with removeAllViews above.
        current = WorriesListVC(this, tag.id).also { it.attachTo(content) }
    }
}
