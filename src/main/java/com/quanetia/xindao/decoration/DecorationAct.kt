/*
 * Lists the owned furniture of one category for the selected scene and lets the user install or
 * take out each piece. DecorationVM holds the scene and the shared furniture list, and
 * FurniturePageVM supplies the rows. Any change of the furniture list or of the scene reloads the
 * current category through loadCategory. Installing goes through SceneOptionsDialog, which
 * receives the piece as JSON under extras_append.
 */
package com.quanetia.xindao.decoration

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.ui.onClick
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * @Desc 装修: the owned furniture of one category, installed in or taken out of the chosen room.
 */
@Route(path = "/decoration/main")
class DecorationAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_decoration_act_main

    private val decorateVM by lazy { getViewModel(DecorationVM::class.java) }
    private val pageVM by lazy { getViewModel(FurniturePageVM::class.java) }

    // "-1" all, "7" walls, "8" floors
    private var categoryId = "-1"

    private val adapter = object : BaseQuickAdapter<FurnitureBean, BaseViewHolder>(R.layout.mdr_decoration_item_furniture) {
        override fun convert(holder: BaseViewHolder, item: FurnitureBean) {
            holder.setText(R.id.tv_furniture_name, item.product?.name)
            holder.setText(R.id.tv_furniture_state, if (item.hasUsed) "已安置" else "未安置")
        }
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rv_furniture).apply {
            layoutManager = LinearLayoutManager(this@DecorationAct)
            adapter = this@DecorationAct.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            // An installed piece is taken out at once; one not installed first opens the scene
            // dialog with it.
            if (bean.hasUsed) decorateVM.uninstall(bean) else chooseScene(bean)
        }
        // Opens the dialog with an empty arguments Bundle, so no piece is passed.
        findViewById<TextView>(R.id.tv_scene).onClick { chooseScene(null) }
        findViewById<TextView>(R.id.tv_recycle_all).onClick { decorateVM.recycleAll() }
        findViewById<TextView>(R.id.tv_category_all).onClick { loadCategory("-1") }
        findViewById<TextView>(R.id.tv_category_wall).onClick { loadCategory("7") }
        findViewById<TextView>(R.id.tv_category_floor).onClick { loadCategory("8") }
    }

    override fun initData() {
        super.initData()
        observe(pageVM.furniturePage) { adapter.setList(it) }
        // The furniture list itself is not shown here; a change only reloads the page for the
        // remembered category.
        observe(decorateVM.furnitureList) { loadCategory(categoryId) }
        observe(decorateVM.getSelectedScene()) {
            // 1 shows 客厅 and 2 shows 餐厅; every other id, such as 3, shows 卧室. The page then
            // reloads for the new scene.
            findViewById<TextView>(R.id.tv_scene).text = when (it) {
                1 -> "客厅"
                2 -> "餐厅"
                else -> "卧室"
            }
            loadCategory(categoryId)
        }
        // Opened with a piece of furniture (from the shop): its room is chosen first, then it is installed.
        intent.getStringExtra("extras_data")?.let { json ->
            SceneOptionsDialog().apply {
                arguments = Bundle().apply { putString("extras_append", json) }
            }.showFromActivity(this)
        }
    }

    private fun loadCategory(id: String) {
        categoryId = id
        // categoryId is stored first so that later reloads keep the category; a scene with no
        // value falls back to 1.
        pageVM.loadFurnitureByCategory(id, decorateVM.getSelectedScene().value ?: 1)
    }

    private fun chooseScene(bean: FurnitureBean?) {
        SceneOptionsDialog().apply {
            arguments = Bundle().apply {
                bean?.let { putString("extras_append", com.quanetia.util.json.GsonHelper.toJson(it)) }
            }
        }.showFromActivity(this)
    }
}
