/*
 * Shows one page's slice of the island's scene list and forwards a tap to the picker's shared view
 * model, whose chosen scene marks the selected card.
 */
package com.quanetia.xindao.im.dest

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.load
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

/** One page of the scene picker: the six scenes of page "extras_arg"; a click chooses one. */
class PageFragment : BaseFrag() {

    private val groupConf: Store<GroupConfMeta> by getAppKodein().instance("float_island_conf")

    /**
     * Taken from the parent fragment, so every page and the picker share one ChangeIslandVM and
     * one chosen scene.
     */
    private val vm by lazy { requireParentFragment().obtainViewModel(ChangeIslandVM::class.java) }

    private val adapter = object : BaseQuickAdapter<EnvSceneMeta, BaseViewHolder>(R.layout.mdr_im_item_dest_scene) {
        override fun convert(holder: BaseViewHolder, item: EnvSceneMeta) {
            holder.setText(R.id.tv_scene_name, item.name)
            holder.getView<ImageView>(R.id.iv_scene).load(item.initImg)
            // Selection is read at bind time, which is why any change of the chosen scene redraws
            // the whole page.
            holder.itemView.isSelected = item.id == vm.sceneState().value?.first
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_im_frag_dest_page

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_scene).adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> vm.selectScene(adapter.getItem(position).id) }
        val page = arguments?.getInt("extras_arg") ?: 0
        // Page 2 drops twelve scenes and shows scenes twelve to seventeen; the last page may hold
        // fewer, and a page past the end shows none.
        observe(groupConf) { conf ->
            adapter.setList(conf?.sceneList.orEmpty().drop(page * 6).take(6))
        }
        observe(vm.sceneState()) { adapter.notifyDataSetChanged() }
    }
}
