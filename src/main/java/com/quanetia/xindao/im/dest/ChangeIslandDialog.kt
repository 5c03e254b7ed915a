/*
 * Shows the scenes from the shared group config as pages of six in a ViewPager2, with a row of
 * dots and left/right arrows for moving between pages. The scene selected in ChangeIslandVM drives
 * the preview image, name and description, and the buy button. Confirming a switch calls the view
 * model, and any switch result closes the dialog. Observers are set in onViewReady; clicks, the
 * adapter and the page callback are set in onViewAttached, and the callback is removed in
 * onDestroyView.
 */
package com.quanetia.xindao.im.dest

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observe
import com.quanetia.ui.clicks
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.imageUrlWithSize
import com.quanetia.xindao.feature.image.load
import com.quanetia.xindao.feature.views.widgets.IndicatorPageListener
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM
import com.quanetia.xindao.route.util.di
import com.ruffian.library.widget.RView
import kotlinx.android.synthetic.main.mdr_im_dialog_dest_changed.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

class ChangeIslandDialog : BaseDialogFragment() {

    /**
     * The scene list in this store is the source for the page count and for every lookup of a
     * scene by id.
     */
    private val groupConf by di.instance<Store<GroupConfMeta>>(tag = "float_island_conf")

    private val adapter by lazy {
        PageAdapter(this)
    }

    private val vm by lazy {
        getViewModel(ChangeIslandVM::class.java)
    }

    private val groupVm by lazy {
        getHostActivity().obtainViewModel(FloatIslandVM::class.java)
    }

    private val indicatorSize by lazy { dpToPxRounded(4) }

    /**
     * Built lazily because it needs vp_scene and ll_indicator, so it must first be touched after
     * the view exists. With pageCount 3, position 0 hides the left arrow and position 2 hides the
     * right one; with a single page both are hidden.
     */
    private val pageListener by lazy {
        IndicatorPageListener(vp_scene, ll_indicator) { position ->
            btn_left.apply {
                isVisible = position != 0
            }
            btn_right.apply {
                isVisible = position != pageCount - 1
            }
        }
    }

    private val iconSize by lazy { dpToPxRounded(80) }

    /**
     * Number of pages of six scenes; the adapter is given the same value through setPageCount.
     */
    private var pageCount = 0

    /**
     * Holds the running typing animation so a new one, or an instant text set, can cancel it
     * first.
     */
    private var animJob: Job? = null

    private val selectedScene: String?
        get() = vm.sceneState().value?.first

    private fun goToNextPage(view: View) {
        val currIdx = vp_scene.currentItem
        // Clamped so pressing right on the last page stays there instead of going past it.
        val page = (currIdx + 1).coerceAtMost(pageCount - 1)
        vp_scene.setCurrentItem(page, true)
    }

    private fun goToPreviousPage(view: View) {
        val currIdx = vp_scene.currentItem
        val page = (currIdx - 1).coerceAtLeast(0)
        vp_scene.setCurrentItem(page, true)
    }

    /**
     * Clears the text, waits 210 ms, then shows one more character every 85 ms; a 10-character
     * text is complete after about 210 + 10 × 85 = 1060 ms. Cancelling the previous job keeps two
     * animations from writing into the same TextView.
     */
    private fun animateText(text: String, tvText: TextView) {
        animJob?.cancel()
        animJob = lifecycleScope.launch {
            val size = text.length
            withContext(Dispatchers.Main) {
                tvText.text = ""
            }
            delay(210)
            val sb = StringBuilder()
            repeat(size) {
                sb.append(text[it])
                withContext(Dispatchers.Main) {
                    tvText.text = sb
                }
                delay(85)
            }
        }
    }

    private fun showSceneDialog(scene: EnvSceneMeta) {
        // A sail state of 2 refuses the switch with a toast asking the user to try again later.
        if (groupVm.sailState() == 2) {
            ToastUtils.showText("航船还在海上，请稍后再切换吧")
        } else {
            SceneConfirmDialog(getHostActivity(), scene.initImg, scene.name) {
                // Without a group id the confirm action does nothing.
                groupVm.groupInfo()?.groupId?.let {
                    vm.switchScene(it, scene.id)
                }
            }.show()
        }
    }

    /**
     * Square dot of indicatorSize with half that size as the gap to its left.
     */
    private fun createIndicatorParams() = LinearLayout.LayoutParams(indicatorSize, indicatorSize)
        .apply { leftMargin = indicatorSize / 2 }

    private fun createIndicatorView() = RView(requireContext()).apply {
        helper.setBackgroundColorNormal(0xffaaaaaa.toInt())
        helper.setBackgroundColorSelected(0xff7eacff.toInt())
        // A corner radius equal to the size makes the square dot round.
        helper.setCornerRadius(indicatorSize.toFloat())
    }

    private fun updateIndicators(size: Int) {
        // Positive diff means too many dots, negative too few; for example 5 dots and size 3
        // remove 2, while 1 dot and size 3 add 2.
        val diff = ll_indicator.childCount - size
        when {
            diff == 0 -> return
            diff > 0 -> {
                ll_indicator.removeViews((size - 1).coerceAtLeast(0), diff)
            }
            else -> {
                val i = abs(diff)
                repeat(i) {
                    ll_indicator.addView(createIndicatorView(), createIndicatorParams())
                }
            }
        }
        // Replays the current position to pageListener so it reflects the new dot count.
        pageListener.onPageScrolled(vp_scene.currentItem, 0f, 0)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        observe(groupConf) {
            val size = it?.sceneList?.size ?: 0
            // Rounds up to whole pages of six: 13 scenes give 3 pages, 12 give 2, none gives 0.
            val newCount = ceil(size / 6f).roundToInt()
            // Only a changed count rebuilds the dots and reloads the adapter.
            if (pageCount != newCount) {
                pageCount = newCount
                updateIndicators(pageCount)
                adapter.setPageCount(pageCount)
            }

        }

        observe(groupVm.currentComponent()) {
            // Keeps the dialog's selection in step with the group's current scene.
            vm.syncCurrentScene(it?.sceneId)
        }

        observe(vm.switchResult) {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }
        observe(vm.sceneState()) {
            // When the selected scene is already current, the buy button is hidden but keeps its
            // space, and the location tag shows.
            val isCurrent = groupVm.currentSceneId() == it?.first
            btn_buy.isInvisible = isCurrent
            groupConf.value?.sceneList?.find { item -> item.id == it?.first }?.let { meta ->
                iv_scene_selected.load(meta.initImg.imageUrlWithSize(iconSize))
                // 环境信息
                tv_scene_name.text = meta.name
                tv_loc.isVisible = isCurrent

                // A true flag shows the description at once and stops any typing; otherwise it is
                // typed out, with a null description treated as empty.
                if (it?.second == true) {
                    animJob?.cancel()
                    tv_scene_desc.text = meta.content
                } else {
                    val content = meta.content ?: ""
                    animateText(content, tv_scene_desc)
                }
            }
        }

        observe(vm.pageIndex()) {
            vp_scene.setCurrentItem(it)
        }
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        btn_close.clicks {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }
        btn_buy.clicks {
            // Does nothing if nothing is selected or the selected id is not in the config.
            val scene = groupConf.value?.sceneList?.find { it.id == selectedScene } ?: return@clicks
            showSceneDialog(scene)
        }
        btn_left.setOnClickListener { goToPreviousPage(it) }
        btn_right.setOnClickListener { goToNextPage(it) }
        vp_scene.adapter = adapter
        vp_scene.registerOnPageChangeCallback(pageListener)
    }

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_dest_changed

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 使用自定义主题
        val dialog = Dialog(requireContext(), R.style.CustomFillDialog)
        dialog.window?.setDimAmount(0.7f)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses ?. because the synthetic view reference can be null once the view is destroyed.
        vp_scene?.unregisterOnPageChangeCallback(pageListener)
    }

    /**
     * Its page count is set only from outside; each page fragment is given its position under
     * "extras_arg".
     */
    class PageAdapter(frag: Fragment) : FragmentStateAdapter(frag) {

        private var pageCount = 0

        override fun createFragment(position: Int): Fragment {
            // Each call builds a new page fragment, as the pager asks for one only when it has none.
            return PageFragment().apply {
                arguments = Bundle().also {
                    it.putInt("extras_arg", position)
                }
            }
        }

        fun setPageCount(count: Int) {
            pageCount = count
            // Refreshes all pages, since the count is the only data the adapter holds.
            notifyDataSetChanged()
        }

        override fun getItemCount() = pageCount
    }
}
