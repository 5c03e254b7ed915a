/*
 * Shows the psychometry test list held by PsychometryListVM and opens a test's page when a row or
 * its button is tapped. The list is requested again in every onStart, and bindLoadMoreState ties
 * the view model to the adapter's load-more module. Each tap stores a per-item read flag under
 * psychometryReadKey(id) and rebinds that row. On rebind, convert reads the same flag, so the
 * "new" badge goes away once a test has been opened.
 */
package com.quanetia.xindao.psychometry

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.storage.readValue
import com.quanetia.storage.storeValue
import com.quanetia.ui.immersiveStatusBar
import com.quanetia.ui.setClickAction
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.entity.sail.PsychometryBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.viewmodel.bindLoadMoreState
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.key.StorageKeys
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.util.track
import com.ruffian.library.widget.RTextView
import kotlinx.android.synthetic.main.mdr_psychometry_act_main.*

/**
 * 心理测试列表页
 */
@Route(path = "/psychometry/main")
class PsychometryMainActivity : BaseActivity() {

    // Lazy, so the view model is only fetched on first use, after the activity exists.
    private val listVM: PsychometryListVM by lazy { getViewModel(PsychometryListVM::class.java) }

    private val adapter = PsychometryAdapter(R.layout.mdr_psychometry_list_item)

    override val layoutId: Int
        get() = R.layout.mdr_psychometry_act_main

    override fun onStart() {
        super.onStart()
        // Runs in onStart rather than once at creation, so the list is requested again each time
        // the page becomes visible, such as after coming back from a test page.
        listVM.initData()
    }

    override fun initView() {
        super.initView()
        immersiveStatusBar(darkFont = true)
        rv_content.adapter = adapter
        iv_back.setClickAction { finish() }
        tv_title.text = "心岛测试"
        // A row tap always opens testUrl, even when a result exists; only the go button prefers
        // the result page.
        adapter.setOnItemClickListener { listAdapter, _, position ->
            val testUrl = listVM.list.value[position].testUrl
            RouteNavigator.openUrl(this, testUrl)

            // A null id falls back to key 0, so every item without an id shares one read flag.
            StorageKeys.psychometryReadKey(listVM.list.value[position].id ?: 0).storeValue(true)
            // Rebinding makes convert read the flag just stored, which hides the is_new badge on
            // this row.
            adapter.notifyItemChanged(position)

            track("XDCS0007")
        }
        // Only views registered here deliver events to the child click listener below.
        adapter.addChildClickViewIds(R.id.go_btn, R.id.iv_medal)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.go_btn -> {
                    val testResultUrl = listVM.list.value[position].testResultUrl
                    // Opens the result page when testResultUrl is non-null, otherwise the test
                    // page itself.
                    RouteNavigator.openUrl(this, testResultUrl ?: listVM.list.value[position].testUrl)

                    StorageKeys.psychometryReadKey(listVM.list.value[position].id ?: 0).storeValue(true)
                    adapter.notifyItemChanged(position)
                    if (!testResultUrl.isNullOrEmpty()) {
                        track("XDCS0008")
                    } else {
                        track("XDCS0007")
                    }
                }
                R.id.iv_medal -> {
                    ToastUtil.show("完成测试可获得限定铭语")
                }
            }
        }
        bindLoadMoreState(listVM, adapter)
    }

    override val pageId: Int
        get() = 30

    // Implementing LoadMoreModule gives the adapter the load-more support that bindLoadMoreState
    // drives.
    class PsychometryAdapter(layoutResId: Int) : BaseQuickAdapter<PsychometryBean, BaseViewHolder>(layoutResId),
        LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: PsychometryBean) {
            val tvTitle = holder.getView<TextView>(R.id.title)

            holder.getView<ImageView>(R.id.cover).loadImage(item.coverSmall)
            holder.getView<RTextView>(R.id.label).text = item.label
            tvTitle.text = item.name
            holder.setText(R.id.desc, item.remark)
            // The badge shows only if showNew is 1 and the item has not been read; for example,
            // showNew = 1 with a stored true flag hides it.
            holder.setVisible(
                R.id.is_new,
                item.showNew == 1 && !(StorageKeys.psychometryReadKey(item.id ?: 0).readValue(false))
            )
            // Only a null check decides the button state, so a non-null result URL switches it to
            // the selected "view result" form.
            if (item.testResultUrl != null) {
                holder.getView<RTextView>(R.id.go_btn).isSelected = true
                holder.getView<RTextView>(R.id.go_btn).text = "查看结果"
            } else {
                holder.getView<RTextView>(R.id.go_btn).isSelected = false
                holder.getView<RTextView>(R.id.go_btn).text = "开始测试"
            }
            // The medal icon is removed from layout unless labelReward is exactly 1.
            holder.setGone(R.id.iv_medal, item.labelReward != 1)
        }
    }
}
