/*
 * Hosts two FurniturePagerVC pages, shop and owned, each in its own frame. The two share the view
 * model's resumePage: the tabs write it, and its observer shows one frame, hides the other and
 * marks the matching tab as selected.
 */
package com.quanetia.xindao.furniture

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.ui.onClick
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * @Desc 家具: the furniture shop and the user's own furniture, one [FurniturePagerVC] each.
 */
@Route(path = "/furniture/main")
class FurnitureMainAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_furniture_act_main

    private val viewModel by lazy { getViewModel(FurnitureListVM::class.java) }

    override fun initView() {
        super.initView()
        FurniturePagerVC(this, PageType.PAGE_SHOP).attachTo(findViewById<FrameLayout>(R.id.fl_furniture_shop))
        FurniturePagerVC(this, PageType.PAGE_OWNER).attachTo(findViewById<FrameLayout>(R.id.fl_furniture_owner))
        // The tabs only update resumePage. The page switch happens in the observer, so anything
        // else that updates resumePage switches pages too.
        findViewById<TextView>(R.id.tv_tab_shop).onClick { viewModel.resumePage.update(PageType.PAGE_SHOP) }
        findViewById<TextView>(R.id.tv_tab_owner).onClick { viewModel.resumePage.update(PageType.PAGE_OWNER) }
    }

    override fun initData() {
        super.initData()
        observe(viewModel.resumePage) {
            // Any value other than PAGE_OWNER, a null included, shows the shop.
            val shop = it != PageType.PAGE_OWNER
            findViewById<View>(R.id.fl_furniture_shop).visibility = if (shop) View.VISIBLE else View.GONE
            findViewById<View>(R.id.fl_furniture_owner).visibility = if (shop) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tv_tab_shop).isSelected = shop
            findViewById<TextView>(R.id.tv_tab_owner).isSelected = !shop
        }
    }
}
