/*
 * Lists the imagery worn by the home page's user, one row per material. It reads UserHomeVM from
 * the hosting activity, so the uuid set there decides whose imagery loads; it observes wearList
 * first and then asks for it.
 */
package com.quanetia.xindao.userhome

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.loadImage

/**
 * 形象穿戴: the imagery the home page's user wears (their [UserHomeVM.wearList]), one row a material.
 */
class UserWearFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_user_home_frag_wear

    // The activity's view model: the fragment shows the page's user.
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(UserHomeVM::class.java) }

    /**
     * Each row shows the material's name and its icon, or the full image when there is no icon.
     */
    private val adapter = object : BaseQuickAdapter<ImageryMaterialBean, BaseViewHolder>(R.layout.mdr_user_home_item_wear) {
        override fun convert(holder: BaseViewHolder, item: ImageryMaterialBean) {
            holder.setText(R.id.tv_name, item.name)
            holder.getView<android.widget.ImageView>(R.id.iv_image).loadImage(item.icon ?: item.img)
        }
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv_wear).adapter = adapter
        observe(viewModel.wearList) { adapter.setList(it) }
        // Without a uuid nothing is requested and the list stays empty; an answer with no list
        // posts an empty one.
        viewModel.fetchWear()
    }

}
