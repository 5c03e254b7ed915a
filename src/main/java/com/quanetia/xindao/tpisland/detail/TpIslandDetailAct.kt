/*
 * Shows a topic island with one tab and one pager page per category. initViews attaches the daily
 * view controller and observes the island for its title and text and the category list for the
 * tabs. It then asks the view model to load the island. Each new category list rebuilds the tabs
 * and the pager. CategoryPageAdapter builds a page's view controller through its ARouter path the
 * first time a category is bound and reattaches that same controller afterwards.
 */
package com.quanetia.xindao.tpisland.detail

import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArrayMap
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.observe
import com.quanetia.ui.setupStatusBar
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.island.SimpleIslandBean
import com.quanetia.xindao.feature.base.ui.act.BaseAct
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.tpisland.R
import kotlinx.android.synthetic.main.mdr_topicisland_act_detail.*

/**
 * A topic island (its id under "extras_arg"): its name and text, its daily recommendations
 * ([TpIslandDailyVC]) and one page per category of [TpIslandDetailVM] - the group chats (-98) on
 * /topic_island/vc_chat_list, the others on /topic_island/vc_zone_content.
 */
@Route(path = "/topic_island/detail")
class TpIslandDetailAct : BaseAct() {

    private val viewModel by lazy { getViewModel(TpIslandDetailVM::class.java) }

    private val pageAdapter by lazy { CategoryPageAdapter() }

    override val layoutId: Int
        get() = R.layout.mdr_topicisland_act_detail

    override fun initViews() {
        super.initViews()
        setupStatusBar(lightMode = true)
        iv_back.setOnClickListener { onBackPressedSafely() }
        TpIslandDailyVC(this).attachTo(fl_daily)
        vp_content.adapter = pageAdapter
        observe(viewModel.island) {
            tv_title.text = it?.name
            tv_desc.text = it?.text
        }
        observe(viewModel.categoryList) { list -> bindCategories(list ?: return@observe) }
        // The observers are registered before the load starts; a missing extras_arg returns here
        // and leaves the screen with an empty title and no tabs.
        viewModel.loadIsland(intent?.getStringExtra("extras_arg") ?: return)
    }

    private fun bindCategories(list: List<CategoryBean>) {
        // Old tabs are cleared so a new category list does not add to the previous one; tab and
        // page indices match, so a tap on tab 2 shows page 2.
        ll_tabs.removeAllViews()
        list.forEachIndexed { index, category ->
            ll_tabs.addView(TextView(this).apply {
                text = category.name
                setPadding(12.dpToPxRounded, 0, 12.dpToPxRounded, 0)
                setOnClickListener { vp_content.currentItem = index }
            })
        }
        pageAdapter.setList(list)
    }

    private inner class CategoryPageAdapter :
        BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.layout_empty_holder) {

        /**
         * Keyed by category id, so rebinding a page, or two categories with the same id, reuses
         * one controller instead of building another.
         */
        private val controllers = ArrayMap<Int, ViewController>()

        override fun convert(holder: BaseViewHolder, item: CategoryBean) {
            // Pages bound before the island has loaded stay empty.
            val island = viewModel.island.value ?: return
            val vc = controllers.getOrPut(item.id) {
                val path = if (item.id == -98) "/topic_island/vc_chat_list" else "/topic_island/vc_zone_content"
                (ARouter.getInstance().build(path).navigation() as ViewControllerProvider).create(this@TpIslandDetailAct) {
                    // The chat-list page gets the whole island bean, which TpIslandChatListVC
                    // reads as a PostIslandBean for its id. Zone pages get a SimpleIslandBean with
                    // an empty-string id fallback plus the category, both read by ContentZoneVC.
                    if (item.id == -98) {
                        putString("extras_arg", GsonHelper.toJson(island))
                    } else {
                        putString("extras_arg", GsonHelper.toJson(
                            SimpleIslandBean(island.id ?: "", island.icon, island.name, island.islandAdmin, island.followed)))
                        putString("extras_data", GsonHelper.toJson(item))
                    }
                }
            }
            vc.attachTo(holder.itemView as ViewGroup)
        }
    }
}
