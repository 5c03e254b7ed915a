/*
 * Shows one category of imagery materials in a list, lets the user pick a free or bought item, and
 * remembers which items the user has already tapped. The controller loads the list through a
 * per-category PropPageVM and draws it with PropAdapter. The current pick for each category lives
 * in the shared ImageryDcrVM: the adapter reads it when binding rows, and selectItem writes it.
 * Tapped ids are stored as one comma-joined string under a per-category key, which hides an item's
 * "new" badge. Purchase events from PurchaseState mark items bought and select them.
 */
package com.quanetia.xindao.imagery

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import state.PurchaseState
import collections.firstIndexedMatch
import com.quanetia.cookielib.observeChange
import com.quanetia.cookielib.observeData
import com.quanetia.cookielib.runDelayed
import com.quanetia.cookielib.viewModelOf
import com.quanetia.loading.bindLoadingView
import com.quanetia.recyclerview.createLoadMoreFooter
import com.quanetia.storage.getAndLog
import com.quanetia.storage.putUserLogged
import com.quanetia.ui.ViewClickBinder
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.buildResizedUrl
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.util.logEvent

class PropPageVC(parent: KodeinViewElement, private val category: Int, private val style: Int) : BaseViewController(parent,
    R.layout.mdr_imagery_vc_panel, "$category"
) {

    /** Each category's page keeps its own list, under its id. */
    private val viewModel by lazy {
        ViewModelProvider(viewModelOwner()).get(controllerId, PropPageVM::class.java).apply {
            setStyle(style)
        }
    }

    private val dcrViewModel by lazy {
        // Taken from the host context, so every page under that host shares one dcr map of picks
        // per category and one history.
        hostContext.viewModelOf(ImageryDcrVM::class.java)
    }

    private val adapter by lazy {
        PropAdapter()
    }

    /**
     * Any category not listed has no key, so its tapped ids are never saved or read, and its new
     * items keep their badge.
     */
    private val storageKey
        get() = when (category) {
            1 -> "imagery_last_new_hair"
            2 -> "imagery_last_new_face"
            3 -> "imagery_last_new_cloth"
            4 -> "imagery_last_new_msk"
            5 -> "imagery_last_new_scene"
            20 -> "imagery_last_new_facedcr"
            21 -> "imagery_last_new_headdcr"
            22 -> "imagery_last_new_backdcr"
            else -> null
        }

    private val selectedIds: List<String>
        get() {
            val key = storageKey
            // An empty stored string gives an empty list instead of a list holding one blank id.
            val saved = if (key.isNullOrEmpty()) null else key.getAndLog("")
            return if (saved.isNullOrEmpty()) emptyList() else saved.split(",")
        }

    /**
     * A null or empty list is ignored, so a saved value is never overwritten with nothing.
     */
    private fun saveSelectedIds(ids: List<String>?) {
        ids ?: return
        if (ids.isEmpty()) return
        storageKey?.putUserLogged(ids.joinToString(","))
    }

    override fun initView() {
        super.initView()
        root.findViewById<RecyclerView>(R.id.rv_prop_page).adapter = adapter
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            val back = view.findViewById<View?>(R.id.v_back) ?: return@setOnItemClickListener
            val data = quickAdapter.getItem(position) as? ImageryMaterialBean ?: return@setOnItemClickListener
            val id = data.id
            if (id.isNullOrEmpty()) return@setOnItemClickListener

            // The enabled state is set in convert from free or bought, so only those items are
            // selected and the rest open a tip.
            if (back.isEnabled) {
                selectItem(position, data)
            } else {
                showMaterialTip(data)
            }
            // Records the id only on its first tap; the short delayed rebind lets convert see the
            // saved id and drop the "new" badge.
            selectedIds.run {
                if (this.contains(id)) return@run
                val selectionList = ArrayList(this)
                selectionList.add(data.id ?: "-1")
                saveSelectedIds(selectionList)
                this@PropPageVC.runDelayed({
                    quickAdapter.notifyItemChanged(position)
                }, 10)
            }

            // The event is chosen by the material's own type, not the page category; types outside
            // 1 to 5 log nothing.
            when (data.type) {
                1 -> "HZ0003"
                2 -> "HZ0004"
                3 -> "HZ0005"
                4 -> "HZ0002"
                5 -> "HZ0006"
                else -> null
            }?.let { logEvent(it) }

        }
    }

    override fun initData() {
        bindLoadingView(createLoadMoreFooter(adapter, hostContext), viewModel)
        // Any change to the selection reloads this category's list.
        observeData(viewModel.selection) {
            viewModel.load(category)
        }
        observeData(viewModel.list) {
            adapter.setList(it)
        }
        // Rebinds every row only when the new match holds a material of this category, so the
        // selection marks follow picks made elsewhere.
        observeChange(dcrViewModel.matched) { currentMaterials ->
            currentMaterials ?: return@observeChange
            currentMaterials.firstOrNull { m ->
                m.type == category
            } ?: return@observeChange
            adapter.notifyDataSetChanged()
        }
        // On a successful purchase of an item in the loaded list, that item is marked bought and
        // selected; otherwise a purchase of this category marks it bought through the view model.
        observeChange(PurchaseState.bought()) { (success, data) ->
            if (!success) return@observeChange
            viewModel.list.value?.firstIndexedMatch { m -> m.id == data.id }?.also { (i, m) ->
                m.bought = 1
                selectItem(i, m)
            } ?: run {
                if (data.type == category) {
                    viewModel.markBought(category, true)
                }
            }
        }
        observeChange(PurchaseState.suitBought()) { bought ->
            if (bought?.first == true) {
                viewModel.markBought(category, true)
            }
        }

        root.findViewById<RecyclerView>(R.id.rv_prop_page).setHasFixedSize(true)
        viewModel.load(category)
    }

    private fun showMaterialTip(bean: ImageryMaterialBean?) {
        bean ?: return
        if (ViewClickBinder.canClick(this).not()) return
        // Rarity level 2 opens the group owner dialog instead of the item dialog.
        if (bean.rarityLevel == 2) {
            showGroupOwnerDialog(hostContext)
            return
        }
        showImageryDialog(bean, hostContext)
    }

    inner class PropAdapter : BaseQuickAdapter<ImageryMaterialBean, BaseViewHolder>(R.layout.mdr_imagery_item_prop) {

        private val iconSize = 64.dpToPxRounded()

        override fun convert(holder: BaseViewHolder, item: ImageryMaterialBean) {
            // Entries with no id are drawn fully transparent but still take up a cell.
            holder.itemView.alpha = if (item.id.isNullOrEmpty()) 0f else 1f
            val icon = holder.getView<ImageView>(R.id.iv_icon)
            val back = holder.getView<View>(R.id.v_back)
            val canClick = item.free.boolValue() || item.bought.boolValue()
            back.isEnabled = canClick
            icon.alpha = if (canClick) 1f else .5f
            val selectedProp = dcrViewModel.dcr[category]
            back.isSelected = selectedProp?.id == item.id
            icon.loadImage(buildResizedUrl(item.icon, iconSize))
            holder.setText(R.id.tv_name, item.name)
            // Example: style 1, newed 1, bought 0, id "7" not yet tapped shows the badge; after a
            // tap saves "7", it is hidden. Style 2 never shows it.
            val showAsNew = when {
                style == 2 -> false
                item.newed == 1 && item.bought != 1 -> true
                else -> false
            } && selectedIds.contains(item.id).not()
            holder.setVisible(R.id.iv_new, showAsNew)
            holder.setVisible(
                R.id.iv_precious,
                item.rarityLevel == 3
            )
        }
    }

    private fun selectItem(position: Int, data: ImageryMaterialBean?) {
        val bean = data ?: return
        val selected = dcrViewModel.dcr[category]
        // The old position is read before select replaces dcr[category]; after that call the
        // lookup would find the new item.
        val oldPosition = selected?.let { current ->
            viewModel.list.value?.firstIndexedMatch { prop ->
                prop.id == current.id
            }
        }?.first
        dcrViewModel.select(bean)
        dcrViewModel.history.push(bean)
        // Rebinding both rows clears the old mark and sets the new one; if the old pick is not in
        // this list, only the tapped row is refreshed.
        oldPosition?.also { adapter.notifyItemChanged(it) }
        adapter.notifyItemChanged(position)
    }
}
