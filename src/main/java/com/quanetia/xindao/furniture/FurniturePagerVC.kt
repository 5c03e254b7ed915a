/*
 * One furniture page, shop or owned depending on type: a row of category tabs above a ViewPager
 * with a three-column grid per category. observeData follows this type's category list from the
 * view model, rebuilding the tabs and pager and asking for each category's items. A change in the
 * type's store refreshes every category again. Each grid observes its category's list and the diff
 * event that patches single items. A tap either buys an unbought shop item or opens decoration.
 */
package com.quanetia.xindao.furniture

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.furniture.FurnitureCategory
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.furniture.dialog.NoBalanceDialog
import com.quanetia.xindao.route.navigateFromController

/**
 * One furniture page (the shop or what the user owns): a tab per category above a pager of lists.
 */
class FurniturePagerVC(parent: KodeinViewElement, private val type: PageType) :
    BaseViewController(parent, R.layout.mdr_furniture_vc_pager, type.key) {

    private val viewModel by lazy { getViewModel(FurnitureListVM::class.java) }

    val adapter = CategoryAdapter()

    /**
     * The tabs are kept in category order, so tabs[i] matches pager page i.
     */
    val tabs = mutableListOf<View>()

    override fun initView() {
        super.initView()
        val pager = rootView.findViewById<ViewPager>(R.id.vp_furniture)
        pager.adapter = adapter
        pager.addOnPageChangeListener(FurniturePagerPageChangeListener(this))
    }

    override fun observeData() {
        super.observeData()
        val categories = if (type == PageType.PAGE_SHOP) viewModel.shopCategory else viewModel.repoCategory
        observe(categories) { setCategories(it ?: emptyList()) }
        // This reads adapter.categories, so before the categories arrive it refreshes nothing.
        observe(viewModel.getStoreFor(type)) { adapter.categories.forEach { viewModel.refreshList(type, it.id) } }
        viewModel.loadList(type)
    }

    private fun setCategories(list: List<FurnitureCategory>) {
        // getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the pager destroy
        // and rebuild every page.
        adapter.categories = list
        adapter.notifyDataSetChanged()
        val bar = rootView.findViewById<LinearLayout>(R.id.ll_category_tabs)
        bar.removeAllViews()
        tabs.clear()
        val pager = rootView.findViewById<ViewPager>(R.id.vp_furniture)
        list.forEachIndexed { index, category ->
            val tab = TextView(rootView.context).apply {
                text = category.name
                // The padding is in raw pixels, not dp.
                setPadding(24, 12, 24, 12)
                setOnClickListener { pager.currentItem = index }
            }
            // The selected tab follows the pager's current item. For example, if the pager is on
            // page 2 when a new list arrives, tab 2 is drawn as selected.
            setTabSelected(tab, index == pager.currentItem)
            bar.addView(tab)
            tabs.add(tab)
        }
        list.forEach { viewModel.refreshList(type, it.id) }
    }

    fun setTabSelected(tab: TextView, selected: Boolean) {
        tab.isSelected = selected
        // toInt turns each ARGB Long literal into the signed Int that setTextColor takes.
        tab.setTextColor(if (selected) 0xFF74431B.toInt() else 0xFFC5A184.toInt())
    }

    /** Taps: an item of the shop not yet owned is bought, an owned one goes to decoration. */
    private fun onItemClick(bean: FurnitureBean) {
        // A bean without a product id is ignored. Otherwise its id goes to addMeetId before either
        // path is taken.
        viewModel.addMeetId(bean.product?.id ?: return)
        // Only shop items whose bought flag is not true are bought. Owned items, and shop items
        // already bought, go to decoration.
        if (type == PageType.PAGE_SHOP && !bean.bought.boolValue()) {
            viewModel.buyProduct(bean, { ToastUtils.showToast("购买成功") }, { code, _ ->
                // 13101: not enough coins
                if (code == 13101) NoBalanceDialog().showFromActivity(getHostActivity())
            })
        } else {
            navigateFromController("/decoration/main") {
                // The bean from findMatchingBean is sent as JSON under "extras_data".
                withString("extras_data", GsonHelper.toJson(viewModel.findMatchingBean(bean)))
            }
        }
    }

    inner class CategoryAdapter : PagerAdapter() {
        /**
         * After setting categories, notifyDataSetChanged has to be called, as setCategories does.
         */
        var categories: List<FurnitureCategory> = emptyList()

        override fun getCount() = categories.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun getItemPosition(obj: Any) = POSITION_NONE

        /**
         * Each page is a new RecyclerView that is added to the container and returned as the
         * page's key, which isViewFromObject matches by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val list = ProductAdapter()
            val recycler = RecyclerView(container.context).apply {
                layoutManager = GridLayoutManager(container.context, 3)
                adapter = list
            }
            list.setOnItemClickListener { _, _, index -> onItemClick(list.getItem(index)) }
            // categories[position] is read when the page is built, and both observers are tied to
            // that category's id.
            observe(viewModel.getListLiveData(type, categories[position].id)) { list.setList(it) }
            // a purchase changes single items of a list the same size: only those are redrawn
            observe(viewModel.diffListEvent) { (key, changed) ->
                if (key == viewModel.buildKey(type, categories[position].id)) changed.forEach { (index, bean) -> list.setData(index, bean) }
            }
            container.addView(recycler)
            return recycler
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The key returned by instantiateItem is the view itself, so it is removed directly.
            container.removeView(obj as View)
        }
    }

    private inner class ProductAdapter :
        BaseQuickAdapter<FurnitureBean, BaseViewHolder>(R.layout.mdr_furniture_item_product) {
        override fun convert(holder: BaseViewHolder, item: FurnitureBean) {
            holder.setText(R.id.tv_product_name, item.product?.name)
            // An unbought shop item shows its coin price, or 0 when it has no product. Otherwise
            // the row shows the "placed" label when hasUsed is true and the "owned" label when it
            // is not.
            holder.setText(
                R.id.tv_product_price,
                if (type == PageType.PAGE_SHOP && !item.bought.boolValue()) "${item.product?.virtualCoin ?: 0}"
                else if (item.hasUsed) "已安置" else "已拥有"
            )
        }
    }
}
