/*
 * Builds a vertical list of text rows for one page of the scene list held in the app-wide
 * "float_island_conf" store. The rows' selected state follows the parent fragment's ChangeDestVM.
 * A tap only reports the scene id to that view model, and the highlight comes from its
 * selectedScene stream.
 */
package com.quanetia.xindao.sail.one

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.subscribe
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

/** One page of ChangeDestDialog: the six scenes of page "extras_arg"; a tap selects one. */
class ScenePageFragment : Fragment() {

    private val groupConf: Store<GroupConfMeta> by getAppKodein().instance(tag = "float_island_conf")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = requireArguments().getInt("extras_arg")
        val pageVM = requireParentFragment().getViewModel(ChangeDestVM::class.java)
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Page n covers scenes n*6 to n*6+5. For example, page 2 of 14 scenes drops 12 and shows
        // the last 2. A null config gives an empty page.
        groupConf.value?.sceneList.orEmpty().drop(page * 6).take(6).forEach { scene ->
            list.addView(TextView(requireContext()).apply {
                text = scene.name
                setPadding(24, 16, 24, 16)
                setOnClickListener { pageVM.setSelectedScene(scene.id) }
            })
        }
        subscribe(pageVM.selectedScene) { selected ->
            for (i in 0 until list.childCount) list.getChildAt(i).isSelected = groupConf.value?.sceneList.orEmpty().drop(page * 6).getOrNull(i)?.id == selected?.first
        }
        return list
    }
}
