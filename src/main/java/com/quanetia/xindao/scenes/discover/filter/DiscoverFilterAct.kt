/*
 * Shows a list of mood tags for the user to pick one, then returns that tag to the caller. A
 * caller launches it through start and may pass the id of the current tag, which becomes selectId
 * and marks the matching row as selected. The list holds the view model's recommend entry plus the
 * fetched filter list appended as it arrives. Tapping a row logs a tracking event, returns that
 * bean as the result under the same "info" key, and closes.
 */
package com.quanetia.xindao.scenes.discover.filter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quanetia.xindao.base.ui.activity.BaseActivity
import com.quanetia.xindao.base.ui.bindViewModel
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.event.EventTracker
import com.quanetia.xindao.scenes.R
import com.quanetia.xindao.scenes.ScenesModule
import com.quanetia.xindao.scenes.discover.DiscoverViewModel
import org.kodein.di.DI
import org.kodein.di.instance

class DiscoverFilterAct : BaseActivity() {

    companion object {

        // Opens the filter for a result; the chosen tag comes back under "info"
        fun start(act: Activity, info: String? = null, requestCode: Int = 0) {
            val intent = Intent(act, DiscoverFilterAct::class.java).apply {
                // With no info, no extra is set, so initView falls back to "-1".
                info?.let {
                    putExtra("info", it)
                }
            }
            act.startActivityForResult(intent, requestCode)
        }
    }

    override val layoutId: Int = R.layout.mdr_scenes_act_filter

    override fun initKodeinModule(builder: DI.MainBuilder) {
        super.initKodeinModule(builder)
        builder.import(ScenesModule.module())
    }

    private val viewModel: DiscoverViewModel by instance()

    /**
     * Built during construction; the inner adapter reads selectId only when it binds rows, so the
     * value assigned later in initView still applies.
     */
    private val adapter: MoodTagAdapter = getAdapter()

    /**
     * Compared against each item's id in convert; "-1" is the fallback when the caller passed no
     * id.
     */
    private var selectId: String = "-1"

    override fun initData() {
        bindViewModel(viewModel)
        viewModel.getFilterList()
        // addData appends, so each emission adds rows after those already shown instead of
        // replacing them.
        viewModel.filterListData.observe(this) { adapter.addData(it) }
    }

    override fun initView() {
        selectId = intent?.getStringExtra("info") ?: "-1"
        window?.statusBarColor = Color.WHITE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv).run {
            adapter = this@DiscoverFilterAct.adapter
        }

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapterView: BaseQuickAdapter<*, *>, v: View, position: Int) {
                // The tapped bean is the whole result; the caller gets it back under "info" with
                // RESULT_OK.
                val bean = adapter.getItem(position)
                EventTracker.track("GMH0002") {
                    this["sea_category"] = bean.name ?: ""
                }
                val intentData = Intent().apply {
                    putExtra("info", bean)
                }
                setResult(Activity.RESULT_OK, intentData)
                finish()
            }
        })

        // setList replaces the adapter's contents with just the single recommend entry.
        adapter.setList(listOf(viewModel.recommendBean))
    }

    private fun getAdapter(): MoodTagAdapter {
        return MoodTagAdapter()
    }

    inner class MoodTagAdapter : BaseQuickAdapter<MoodTagBean, BaseViewHolder>(R.layout.mdr_scenes_item_filter) {
        override fun convert(holder: BaseViewHolder, item: MoodTagBean) {
            // Only a row whose id equals the passed id gets the selected state.
            holder.itemView.isSelected = (item.id == selectId)
            holder.setText(R.id.tv_text, item.name)
            if (item.isRecommend) {
                // Recommend items show a bundled drawable instead of a loaded icon; a null
                // resource id becomes 0.
                holder.setImageResource(R.id.iv_pic, item.imageResId ?: 0)
            } else {
                holder.getView<ImageView>(R.id.iv_pic).loadImage(item.icon)
            }
        }
    }
}
