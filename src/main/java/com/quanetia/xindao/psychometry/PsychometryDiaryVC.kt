/*
 * Shows a short list of psychometry tests inside a view controller. Items come from a shared Store
 * taken from the app DI container, are observed and cut to eight, and are drawn by a private
 * adapter. Tapping an item opens its test URL and saves an "opened" flag in key-value storage, and
 * the adapter reads that flag to hide the "new" badge. Setting up the view also asks the
 * psychometry router service to refresh.
 */
package com.quanetia.xindao.psychometry

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.storage.KeyValueStorage
import com.quanetia.ui.click
import com.quanetia.ui.clickEnable
import com.quanetia.user.PersistentValue
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.xindao.entity.sail.PsychometryBean
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.key.StorageKeys
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.router.IPsychometryRouter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.appDI

import controller.ControllerHost

import org.kodein.di.instance

/**
 * 心理测试
 */
class PsychometryDiaryVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_psychometry_vc_diary) {
    /**
     * Registered at this route so the router can build this controller; the args bundle is not
     * used, and the parent must be a ViewModelHost or the cast throws.
     */
    @Route(path = "/psychometry/diaryVC")
    class Provider : ViewControllerProvider() {
        override fun createViewController(parent: ControllerHost, args: Bundle): ViewController {
            return PsychometryDiaryVC(parent as ViewModelHost)
        }
    }

    private val adapter by lazy { PsychometryAdapter() }

    /**
     * Shared list injected under the tag psychometry@loop_list, so every observer sees the same
     * data.
     */
    private val loopList: Store<List<PsychometryBean>> by appDI().instance("psychometry@loop_list")
    /**
     * Persisted boolean that defaults to false; this class only ever writes false to it, when
     * "more" is tapped.
     */
    private val worldTips = PersistentValue("psychometry@world_tips", false)

    override fun onInitView() {
        super.onInitView()

        root.findViewById<RecyclerView>(R.id.rv_psychometry_rc).adapter = adapter
        adapter.setOnItemClickListener(::onItemClick)

        // Show at most eight entries
        observe(this, loopList) {
            // A null list passes through unchanged; with 10 items, subList(0, 8) keeps indices 0
            // to 7 as a view of the source list.
            adapter.setList(if (it != null && it.size > 8) it.subList(0, 8) else it)
        }

        // The path literal is never empty, so the router is always fetched through ARouter, and
        // refresh(true) runs on every view init.
        val router = if ("/psychometry/router".isEmpty()) null
        else ARouter.getInstance().build("/psychometry/router").navigation() as IPsychometryRouter
        router!!.refresh(true)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, itemView: View, i: Int) {
        val data = adapter.getItem(i) as? PsychometryBean ?: return
        RouteNavigator.openUrl(activity, data.testUrl)
        // A null id falls back to key 0, so all items without an id share one opened flag.
        KeyValueStorage.put(StorageKeys.psychometryWarehouse(data.id ?: 0), true)
        // Rebinding makes convert read the flag just stored, so the "new" badge for this row hides
        // at once.
        adapter.notifyItemChanged(i)
    }

    override fun onBindEvents() {
        super.onBindEvents()
        root.findViewById<TextImageSizeView>(R.id.tv_psychometry_more).click {
            // Navigation and the tips reset happen only while clickEnable is true.
            if (clickEnable) {
                RouteNavigator.navigate(activity, "/psychometry/main")
                worldTips.set(false)
            }

        }
    }

    private class PsychometryAdapter : BaseQuickAdapter<PsychometryBean, BaseViewHolder>(R.layout.mdr_psychometry_item_warehouse) {
        override fun convert(holder: BaseViewHolder, item: PsychometryBean) {
            loadImage(holder.getView<ImageView>(R.id.iv_item_cover), item.coverSmall)
            if (item.label.isNullOrEmpty()) {
                holder.setVisible(R.id.tv_item_category, false)
            } else {
                holder.setVisible(R.id.tv_item_category, true)
                    .setText(R.id.tv_item_category, item.label)
            }
            // The badge shows only when showNew is 1 and no opened flag is stored; for example,
            // showNew=1 with no flag shows it, and after a tap it hides.
            holder.setText(R.id.tv_item_title, item.name)
                .setVisible(R.id.iv_new, item.showNew == 1 && !KeyValueStorage.get(StorageKeys.psychometryWarehouse(item.id ?: 0), false))
        }
    }

}
