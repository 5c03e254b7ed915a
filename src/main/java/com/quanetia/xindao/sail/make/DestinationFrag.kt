/*
 * Lets the user pick a destination scene from a paged grid and shows the picked scene's image,
 * name and description. The scene list comes from the groupConf store, and its size sets the page
 * count of a ViewPager2 of SceneFrag pages and of a matching row of dot indicators. Selection
 * arrives through pageVM.selectedScene; this fragment resolves the scene meta, updates the header
 * and forwards the meta to parentVM, and the confirm button then calls parentVM.apply(). Left and
 * right buttons step the pager and are hidden on the first and last page.
 */
package com.quanetia.xindao.sail.make

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.ui.onClick
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.feature.image.imageConfig
import com.quanetia.xindao.feature.image.loadWithConfig
import com.quanetia.xindao.feature.views.widgets.IndicatorPageListener
import com.quanetia.xindao.navigator.findNavController
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.sail.R
import com.quanetia.xindao.sail.one.ChangeDestVM
import com.quanetia.xindao.sail.one.ScenePageFragment as SceneFrag
import com.ruffian.library.widget.RView
import kotlinx.android.synthetic.main.mdr_sail_frag_start_destination.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt
import org.kodein.di.instance

/**
 * Des: 挑选目的地
 */
class DestinationFrag : BaseFrag() {

    /**
     * Scene list source; each emission recomputes the page count and may pick a default scene in
     * initRootView.
     */
    private val groupConf by getAppKodein().instance<Store<GroupConfMeta>>(tag = "float_island_conf")

    private val parentVM by lazy { hostActivity.obtainViewModel(ApplyVM::class.java) }

    private val pageVM by lazy { obtainViewModel(ChangeDestVM::class.java) }

    /**
     * Id of the scene being shown. It is seeded from parentVM, set to the first scene when empty,
     * and overwritten each time a selection resolves to a meta.
     */
    private var selectedScene: String? = null

    private val sceneAdapter by lazy {
        SceneAdapter(this)
    }

    private val indicatorSize by lazy {
        4.dpToPxRounded()
    }

    private val iconSize by lazy {
        80.dpToPxRounded()
    }

    /**
     * A getter, not a stored value, so every dot added in updateIndicators gets its own params
     * object.
     */
    private val lmIndicator: LinearLayout.LayoutParams
        get() = LinearLayout.LayoutParams(indicatorSize, indicatorSize).apply {
            leftMargin = indicatorSize / 2
        }

    /**
     * Also a getter: each access creates a new view, since one View instance cannot be added to a
     * parent twice.
     */
    private val oneIndicator: RView
        get() = RView(requireContext()).apply {
            helper.setBackgroundColorNormal(0xFFAAAAAA.toInt())
            helper.setBackgroundColorSelected(0xFF7EACFF.toInt())
            helper.setCornerRadius(indicatorSize.toFloat())
        }

    private fun updateIndicators(count: Int) {
        // Example: 5 dots and count 3 give diff 2, so two views are removed from index 2; 1 dot
        // and count 3 give diff -2, so two dots are appended.
        val diff = ll_indicator.childCount - count
        if (diff == 0) {
            return
        } else if (diff > 0) {
            ll_indicator.removeViews((count - 1).coerceAtLeast(0), diff)
        } else {
            repeat(abs(diff)) {
                ll_indicator.addView(oneIndicator, lmIndicator)
            }
        }
        // Passes the current page with zero offset to the listener so it can re-sync with the
        // resized dot row.
        pageListener.onPageScrolled(vp_scene.currentItem, 0f, 0)
    }

    /**
     * Page count last applied to the dots and adapter; 0 means nothing has been built yet.
     */
    private var pageCount = 0

    private var pageListenerRef: IndicatorPageListener? = null

    /**
     * Created on first access and cached, so registration and the later unregister in
     * onDestroyView use the same instance.
     */
    private val pageListener: IndicatorPageListener
        get() = pageListenerRef ?: IndicatorPageListener(vp_scene, ll_indicator) { pos ->
            btn_left.isVisible = pos != 0
            // With 3 pages, position 0 hides the left button and position 2 hides the right; with
            // 1 page both are hidden.
            btn_right.isVisible = pos != pageCount - 1
        }.also { pageListenerRef = it }

    override val layoutId: Int
        get() = R.layout.mdr_sail_frag_start_destination

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        btn_back.onClick {
            // Falls back to the activity's back handling when navigateUp() returns false.
            if (!findNavController().navigateUp()) {
                activity?.onBackPressedSafely()
            }
        }
        btn_confirm.onClick {
            parentVM.apply()
        }
        btn_left.setOnClickListener {
            val currentItem = vp_scene.currentItem
            // Clamped so a press on the first page stays at page 0.
            vp_scene.setCurrentItem((currentItem - 1).coerceAtLeast(0), true)
        }
        btn_right.setOnClickListener {
            val currentItem = vp_scene.currentItem
            vp_scene.setCurrentItem((currentItem + 1).coerceAtMost(pageCount - 1), true)
        }
        vp_scene.adapter = sceneAdapter
        vp_scene.registerOnPageChangeCallback(pageListener)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while the pager is still reachable. The listener is
        // bound to this view, so it is detached and dropped here.
        pageListenerRef?.let { vp_scene?.unregisterOnPageChangeCallback(it) }
        pageListenerRef = null
        // Reset so the next groupConf emission sees a changed count and rebuilds the dots and
        // adapter count for the new view.
        pageCount = 0
        super.onDestroyView()
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        // The scene already held by parentVM is selected first, so an earlier choice is restored.
        selectedScene = parentVM.scene?.id
        pageVM.selectScene(selectedScene)
        observe(groupConf) {
            val count = it?.sceneList?.size ?: 0
            // 每页 6 个场景
            val pageCount = ceil(count / 6f).roundToInt()
            // The indicators and adapter are touched only when the count changes, which avoids
            // needless notifyDataSetChanged calls.
            if (this.pageCount != pageCount) {
                this.pageCount = pageCount
                updateIndicators(this.pageCount)
                sceneAdapter.setPageCount(this.pageCount)
            }
            // Defaults to the first scene only when nothing is selected yet; a later emission
            // keeps the current choice.
            if (selectedScene.isNullOrEmpty()) {
                selectedScene = it?.sceneList?.firstOrNull()?.id
                pageVM.selectScene(selectedScene)
            }
        }
        observe(pageVM.selectedScene) {
            // The pair holds the scene id and a flag. Selection is ignored if the id is not in the
            // current scene list or the store has no value yet.
            groupConf.value?.sceneList?.firstOrNull { meta -> meta.id == it?.first }?.let { meta ->
                iv_scene_selected.loadWithConfig(meta.initImg.imageConfig(iconSize))
                tv_scene_name.text = meta.name
                // A true flag shows the full description at once, cancelling any running typing
                // animation so it cannot overwrite the text.
                if (it?.second == true) {
                    animJob?.cancel()
                    tv_scene_desc.text = meta.content
                } else {
                    textAnim(meta.content.orEmpty(), tv_scene_desc)
                }
                selectedScene = meta.id
                parentVM.setSceneMeta(meta)
            }
        }
        observe(pageVM.pageIndex) {
            vp_scene.setCurrentItem(it)
        }
    }

    class SceneAdapter(frag: Fragment) : FragmentStateAdapter(frag) {

        private var pageCount = 0

        override fun createFragment(position: Int): Fragment {
            // Each call builds a new page fragment with the position as "extras_arg", as the pager
            // asks for one only when it has none.
            val args = Bundle().apply {
                putInt("extras_arg", position)
            }
            return SceneFrag().apply {
                arguments = args
            }
        }

        /**
         * notifyDataSetChanged refreshes every page, since the whole count may have changed.
         */
        fun setPageCount(pageCount: Int) {
            this.pageCount = pageCount
            notifyDataSetChanged()
        }

        override fun getItemCount() = pageCount
    }

    private var animJob: Job? = null

    // 逐字显示描述文字
    private fun textAnim(text: String, tvText: TextView) {
        // Cancelling first keeps a single animation writing to the view at a time.
        animJob?.cancel()
        val textLen = text.length
        animJob = lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                tvText.text = ""
            }
            // After a 210 ms pause, one character is added every 85 ms, so a 20-character text
            // takes about 210 + 20 × 85 = 1910 ms.
            delay(210)
            val sb = StringBuilder()
            repeat(textLen) {
                sb.append(text[it].toString())
                withContext(Dispatchers.Main) {
                    tvText.text = sb
                }
                delay(85)
            }
        }
    }
}
