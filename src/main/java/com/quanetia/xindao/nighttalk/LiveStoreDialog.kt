/*
 * Lists the egg store from EggStoreVM in a RecyclerView. The ids in extras_data are parsed into a
 * set and handed to updateRcSet before initData(true) starts the load. The adapter follows
 * viewModel.list. Scrolling down at the end of the list asks for a reload, and a tap lets
 * saveNewEgg decide whether that row redraws. A row shows its new mark only for an egg with isNew
 * 1 whose id is not in readList.
 */
package com.quanetia.xindao.nighttalk

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.egg.EggStoreVM
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

/**
 * 蛋仔商店: the eggs of the store ([EggStoreVM]); the eggs named in "extras_data" (a JSON array of
 * egg ids) come first. A new egg loses its mark once tapped.
 */
class LiveStoreDialog : BaseDialogFragment() {

    @Route(path = "/nightTalk/eggStoreDialog")
    class Provider : SimpleDialogFragmentProvider<LiveStoreDialog>(LiveStoreDialog::class.java)

    override val layoutId: Int
        get() = R.layout.mdr_nighttalk_dialog_egg_store

    private val viewModel by lazy { getViewModel(EggStoreVM::class.java) }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // A missing argument and bad JSON both end as null, so updateRcSet then receives null
        // rather than a set.
        val ids = try {
            GsonHelper.getGson().fromJson(arguments?.getString("extras_data"), Array<String>::class.java)
        } catch (e: Exception) {
            null
        }
        viewModel.updateRcSet(ids?.toSet())
        val adapter = StoreAdapter()
        // The row is redrawn only when saveNewEgg returns true, so convert runs again against the
        // updated readList.
        adapter.setOnItemClickListener { _, _, position ->
            if (viewModel.saveNewEgg(adapter.getItem(position))) adapter.notifyItemChanged(position)
        }
        val rv = view.findViewById<RecyclerView>(R.id.rv_list)
        rv.adapter = adapter
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 ignores upward scrolls; once canScrollVertically(1) is false the list is
                // at its bottom, and each further downward scroll event there calls reload again.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.reload()
            }
        })
        // Tied to the view's lifecycle, so updates stop once the dialog's view is destroyed.
        viewModel.list.observe(viewLifecycleOwner, Observer { adapter.setList(it) })
        viewModel.initData(true)
    }

    private inner class StoreAdapter :
        BaseQuickAdapter<EggModelBean, BaseViewHolder>(R.layout.mdr_nighttalk_item_egg_store) {

        override fun convert(holder: BaseViewHolder, item: EggModelBean) {
            holder.setText(R.id.tv_name, item.name.orEmpty())
            holder.setText(R.id.tv_desc, item.recommendText.orEmpty())
            holder.setText(R.id.tv_price, item.minPrice?.toString().orEmpty())
            // For example, isNew 1 with an unread id shows the mark, the same egg after a tap
            // hides it, and isNew 0 never shows it.
            holder.setGone(R.id.tv_new, item.isNew != 1 || viewModel.readList().contains(item.eggId))
        }
    }
}
