/*
 * Runs the first step of a creation flow: it collects a topic, one content tag and one environment
 * scene into a shared AddVM, then moves on to the next step. Tag and scene lists from the view
 * model feed two adapters. A click writes the choice back to the view model, and a full refresh
 * lets each adapter re-read the current selection while binding. Text edits push the trimmed topic
 * as it is typed. The Next button checks all three values before hiding the keyboard and
 * navigating.
 */
package com.quanetia.xindao.im.make.frag

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.util.ToastUtils
import com.quanetia.util.hideSoftInput
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.group.GroupContentTagBean
import com.quanetia.xindao.feature.base.ui.frag.ObservableFrag
import com.quanetia.xindao.feature.image.loadWithConfig
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.make.AddVM
import com.quanetia.xindao.navigator.navigate
import kotlinx.android.synthetic.main.mdr_im_frag_make_island1.*

class MakeFirstFrag : ObservableFrag() {

    // The parent fragment is passed as the owner, so this needs a parent fragment when first used;
    // state kept here is what the next step can read.
    private val viewModel by lazy { obtainViewModel(requireParentFragment(), AddVM::class.java) }

    private val contentAdapter by lazy { GroupTagAdapter() }

    private val sceneAdapter by lazy { EnvSceneAdapter() }

    override val layoutId: Int
        get() = R.layout.mdr_im_frag_make_island1

    // Clicks on an item with a null id, or on the tag already chosen, change nothing and skip the
    // refresh.
    private fun onGroupTagClick(adapter: BaseQuickAdapter<*, *>, v: View, pos: Int) {
        val item = adapter.getItem(pos) as? GroupContentTagBean
        if (item != null && item.id != null && item.id != viewModel.selectedContentTagId()) {
            viewModel.selectContentTag(item.id)
            // Rebinds every row so that convert updates the enabled state of both the old and the
            // new selection.
            adapter.notifyDataSetChanged()
        }
    }

    private fun onEnvSceneClick(adapter: BaseQuickAdapter<*, *>, v: View, pos: Int) {
        // Unlike tags, the id is not checked here, so clicking the current scene again still
        // stores it and refreshes the list.
        val item = adapter.getItem(pos) as? EnvSceneMeta ?: return
        viewModel.selectEnvScene(item.id)
        adapter.notifyDataSetChanged()
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        // Tags flow left to right and wrap onto new rows, which suits chips of uneven width.
        val layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
        layoutManager.justifyContent = JustifyContent.FLEX_START
        vp_content_tag.layoutManager = layoutManager
        vp_content_tag.adapter = contentAdapter
        contentAdapter.setOnItemClickListener(this::onGroupTagClick)
        rv_env.adapter = sceneAdapter
        sceneAdapter.setOnItemClickListener(this::onEnvSceneClick)
        // The adapters only ever display these lists; the selection lives in the view model, never
        // in the adapter.
        observeSync(viewModel.contentTags(), contentAdapter::setList)
        observeSync(viewModel.envScenes(), sceneAdapter::setList)
    }

    private fun onBackClick(v: View) {
    }

    // The checks run in a fixed order (topic, then tag, then scene), so only the first missing
    // value is reported.
    private fun onNextClick(v: View) {
        if (viewModel.topic().isNullOrEmpty()) {
            ToastUtils.showToast("请输入主题")
            return
        }
        if (viewModel.selectedContentTagId().isNullOrEmpty()) {
            ToastUtils.showToast("请选择浮岛内容类型")
            return
        }
        if (viewModel.selectedEnvSceneId().isNullOrEmpty()) {
            ToastUtils.showToast("请为主题选择环境")
            return
        }

        et_name?.hideSoftInput()
        navigate(R.id.mdr_make_island_first, R.id.action_to_second)
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        fl_first_back.setOnClickListener(this::onBackClick)
        et_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit overwrites the topic with the trimmed text, so input that is only spaces
            // becomes empty and fails the Next check.
            override fun afterTextChanged(name: Editable?) {
                name?.apply {
                    viewModel.updateTopic(this.toString().trim())
                }
            }
        })
        btn_next.setOnClickListener(this::onNextClick)
    }


    private inner class GroupTagAdapter :
        BaseQuickAdapter<GroupContentTagBean, BaseViewHolder>(R.layout.mdr_im_item_mood_content) {
        override fun convert(holder: BaseViewHolder, item: GroupContentTagBean) {
            holder.setText(R.id.tv_text, item.content)
            // True for every row except the selected one, so the selected tag's text is disabled
            // and all other rows stay enabled.
            val isSelect = viewModel.selectedContentTagId() != item.id
            holder.setEnabled(R.id.tv_text, isSelect)//根据选中状态，改变item中的view状态
        }
    }

    private inner class EnvSceneAdapter :
        BaseQuickAdapter<EnvSceneMeta, BaseViewHolder>(R.layout.mdr_im_item_island_env) {
        override fun convert(holder: BaseViewHolder, item: EnvSceneMeta) {
            val imageView = holder.getView<ImageView>(R.id.iv_pic)
            imageView.loadWithConfig(item.initImg)
            holder.setText(R.id.tv_text, item.name)
            // Same rule as for tags, but here the whole state container is toggled rather than
            // just the text.
            val isSelect = viewModel.selectedEnvSceneId() != item.id
            holder.setEnabled(R.id.ll_state, isSelect)//根据选中状态，改变item中的view状态
        }

    }
}
