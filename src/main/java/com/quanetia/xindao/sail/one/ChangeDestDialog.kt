/*
 * Shows a dialog where the user picks a new destination scene for a voyage and pays to switch to
 * it. Scenes from the injected group config are split into pager pages of six. A row of dots and
 * left/right arrows follows the page count and the current page. The host activity's SailOptVM
 * supplies the voyage detail, whose destination becomes the first selection, and it performs the
 * switch. This dialog's ChangeDestVM holds the selected scene and page index; each selection
 * change redraws the image, name, price and typed-out description, and any destChanged emission
 * closes the dialog.
 */
package com.quanetia.xindao.sail.one

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.findActVM
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.subscribe
import com.quanetia.ui.onClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadWithConfig
import com.quanetia.xindao.feature.image.sizedUrl
import com.quanetia.xindao.feature.views.widgets.IndicatorPageListener
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.sail.R
import com.quanetia.xindao.sail.dialog.ChangeDestConfirmDialog
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

class ChangeDestDialog : BaseDialogFragment() {
    /**
     * Taken from the host activity, so voyage detail and destination changes are shared with that
     * screen rather than owned by this dialog.
     */
    private val viewModel by lazy { getHostActivity().findActVM(SailOptVM::class.java) }
    private val pageVM by lazy { getViewModel(ChangeDestVM::class.java) }
    private val groupConf: Store<GroupConfMeta> by getAppKodein().instance(tag = "float_island_conf")
    private val adapter by lazy { PageAdapter(this) }
    /**
     * Number of pager pages, recomputed from the scene list; the arrow handlers use it to clamp,
     * and the page listener uses it to hide the right arrow.
     */
    private var pageCount = 0
    private val indicatorSize by lazy { dpToPxRounded(4) }
    /**
     * Hides the left arrow on page 0 and the right arrow on the last page; with 3 pages, position
     * 2 hides the right one. It is lazy because it looks up views, so it must first be touched
     * after the view exists.
     */
    private val pageListener by lazy {
        IndicatorPageListener(
            requireView().findViewById(
                R.id.vp_scene
            ), requireView().findViewById(R.id.ll_indicator)
        ) { pos ->
            requireView().findViewById<ImageView>(R.id.btn_left).isVisible = (pos != 0)
            requireView().findViewById<ImageView>(R.id.btn_right).isVisible =
                (pos != pageCount - 1)
        }
    }
    private val iconSize by lazy { dpToPxRounded(80) }
    /**
     * Running typewriter animation for the description; it is cancelled before a new one starts or
     * when the full text is set at once.
     */
    private var animJob: Job? = null

    override val layoutId: Int
        get() = R.layout.mdr_sail_dialog_scene_changed

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        subscribe(groupConf) {
            // 每页显示 6 个场景
            val count = ceil(((it?.sceneList?.size ?: 0).toFloat() / 6f)).roundToInt()
            if (pageCount != count) {
                pageCount = count
                updateIndicator(pageCount)
                adapter.setPageCount(pageCount)
            }
        }
        subscribe(viewModel.sailDetail) {
            // 默认选中目的地
            pageVM.selectScene(it?.destinationSceneId)
        }
        subscribe(viewModel.destChanged) {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }

        subscribe(pageVM.selectedScene) { scene ->
            val isDest = curScene == scene?.first
            requireView().findViewById<Button>(R.id.btn_buy).isInvisible = isDest
            // If the selected id is not in the config list, nothing is updated and the previous
            // scene's details stay on screen.
            groupConf.value?.sceneList?.firstOrNull { it.id == scene?.first }?.let { info ->
                requireView().findViewById<RImageView>(R.id.iv_scene_selected).loadWithConfig(
                    info.initImg.sizedUrl(iconSize)
                )
                requireView().findViewById<TextView>(R.id.tv_scene_name).text = info.name
                requireView().findViewById<ImageView>(R.id.iv_shell).isVisible = !isDest
                requireView().findViewById<TextView>(R.id.tv_price).text = if (isDest) {
                    "当前位置"
                } else {
                    info.coin?.toString()
                }
                // When the pair's second flag is true, the whole description is set and any typing
                // is stopped; otherwise the text is typed out character by character.
                if (scene?.second == true) {
                    animJob?.cancel()
                    requireView().findViewById<AppCompatTextView>(R.id.tv_scene_desc).text =
                        info.content
                } else {
                    textAnim(info.content.orEmpty(), requireView().findViewById(R.id.tv_scene_desc))
                }
            }
        }
        subscribe(pageVM.pageIndex) {
            requireView().findViewById<ViewPager2>(R.id.vp_scene).currentItem = it
        }
        // A non-empty argument starts a load only when no voyage detail with an id is present yet,
        // so already loaded data is not fetched again.
        arguments?.getString("extras_arg")?.let {
            if (it.isNotEmpty() && viewModel.sailDetail.value?.id.isNullOrEmpty()) {
                viewModel.getInfo(it)
            }
        }
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        requireView().findViewById<RFrameLayout>(R.id.btn_close).onClick {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }
        requireView().findViewById<Button>(R.id.btn_buy).onClick {
            // Looks up the selected id in the current config; with no match the click does
            // nothing.
            groupConf.value?.sceneList?.firstOrNull { it.id == selectedScene }
                ?.let {
                    switchScene(it)
                }
        }
        requireView().findViewById<ImageView>(R.id.btn_left).setOnClickListener(::prevPage)
        requireView().findViewById<ImageView>(R.id.btn_right).setOnClickListener(::nextPage)
        requireView().findViewById<ViewPager2>(R.id.vp_scene).adapter = adapter
        requireView().findViewById<ViewPager2>(R.id.vp_scene)
            .registerOnPageChangeCallback(pageListener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the custom fill style and sets the dim behind the dialog to 0.7.
        return Dialog(requireContext(), R.style.CustomFillDialog).also {
            it.window?.let { window ->
                window.setDimAmount(0.7f)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<ViewPager2>(R.id.vp_scene)
            ?.unregisterOnPageChangeCallback(pageListener)
    }

    private fun updateIndicator(count: Int) {
        val llIndicator = requireView().findViewById<LinearLayout>(R.id.ll_indicator)
        // A positive diff means more dots than pages, a negative one means dots must be added; for
        // example, 1 dot and 3 pages gives -2, so two dots are appended.
        val diff = llIndicator.childCount - count
        if (diff == 0) {
            return
        }
        if (diff > 0) {
            llIndicator.removeViews((count - 1).coerceAtLeast(0), diff)
        } else {
            for (i in 0 until abs(diff)) {
                requireView().findViewById<LinearLayout>(R.id.ll_indicator).addView(
                    oneIndicator,
                    lmIndicator
                )
            }
        }
        // Passes the current page to the listener as a settled scroll with offset 0, so its
        // callback runs again for the new count and updates arrow visibility.
        pageListener.onPageScrolled(requireView().findViewById<ViewPager2>(R.id.vp_scene).currentItem, 0f, 0)
    }

    private fun prevPage(v: View) {
        with(requireView().findViewById<ViewPager2>(R.id.vp_scene)) {
            // Clamped so that stepping back from page 0 stays on page 0.
            currentItem = (currentItem - 1).coerceAtLeast(0)
        }
    }

    private fun nextPage(v: View) {
        with(requireView().findViewById<ViewPager2>(R.id.vp_scene)) {
            // Clamped to the last page; with 3 pages, stepping forward from page 2 stays on 2.
            currentItem = (currentItem + 1).coerceAtMost(pageCount - 1)
        }
    }

    /**
     * A getter rather than a stored value, so each access builds a fresh dot; a view that already
     * has a parent cannot be added a second time. It sets separate backgrounds for the normal and
     * selected states, and its corner radius equals its 4 dp size.
     */
    private val oneIndicator: RView
        get() = RView(requireContext()).apply {
            helper.setBackgroundColorNormal(0xffaaaaaa.toInt())
            helper.setBackgroundColorSelected(0xff7eacff.toInt())
            helper.setCornerRadius(indicatorSize.toFloat())
        }

    /**
     * Also rebuilt on each access: a 4 dp square with a 2 dp left margin, which spaces the dots
     * apart.
     */
    private val lmIndicator: LinearLayout.LayoutParams
        get() = LinearLayout.LayoutParams(
            indicatorSize,
            indicatorSize
        ).apply {
            leftMargin = indicatorSize / 2
        }

    private fun switchScene(scene: EnvSceneMeta) {
        // Only status 4 goes ahead, through a confirm dialog. Statuses 1 and 6 share a not-started
        // toast, and 2 asks the user to wait while the ship is at sea. Any other status, including
        // null when no detail is loaded, shows the voyage-ended toast.
        when (curStat) {
            1, 6 -> ToastUtils.showText("远航还未开始")
            2 -> ToastUtils.showText("航船还在海上，请稍后再切换吧")
            4 -> ChangeDestConfirmDialog(getHostActivity(), scene.initImg, scene.name, scene.coin) {
                // The result callback reacts only to code 13101, which opens the dialog from
                // showNonBalanceDialog; other codes are ignored here, and closing comes from the
                // destChanged subscription.
                viewModel.switch(scene) { code, msg ->
                    when (code) {
                        13101 -> showNonBalanceDialog()
                    }
                }
            }.show()
            else -> ToastUtils.showText("远航已经结束")
        }
    }

    /**
     * The loaded voyage's destination id; null until the detail arrives.
     */
    private val curScene get() = viewModel.sailDetail.value?.destinationSceneId

    private val curStat get() = viewModel.sailDetail.value?.status

    /**
     * The scene id half of the selected pair.
     */
    private val selectedScene get() = pageVM.selectedScene.value?.first

    private fun showNonBalanceDialog() {
        if (activity == null) {
            return
        }
        // Shows the dialog only while the activity is STARTED or RESUMED; at other states the
        // request is dropped, not queued.
        if (requireActivity().lifecycle.currentState > Lifecycle.State.CREATED) {
            val path = "/furniture/nonbalance_dialog"
            val provider: DialogFragmentProvider? = if (path.isEmpty()) {
                null
            } else {
                // Resolves the dialog provider registered under this route through ARouter and
                // casts it.
                ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
            }
            val dialog = provider!!.create(requireActivity()) as BaseDialogFragment
            dialog.show(requireActivity())
        }
    }

    private fun textAnim(text: String, tvText: TextView) {
        animJob?.cancel()
        // Timing is a 210 ms pause, then 85 ms per character, so a 10-character description
        // finishes after about 1060 ms. It runs in lifecycleScope, so it is cancelled when that
        // lifecycle is destroyed.
        animJob = lifecycleScope.launch {
            // 1. 清空文本并延迟
            withContext(Dispatchers.Main) {
                tvText.text = ""
            }
            delay(210) // 初始延迟

            // 2. 逐字显示
            val cText = StringBuilder()
            for (char in text) {
                // Each step shows the whole prefix so far, held in one growing builder.
                cText.append(char)
                withContext(Dispatchers.Main) {
                    tvText.text = cText
                }
                delay(85) // 每个字符间隔 85ms
            }
        }
    }

    class PageAdapter(frag: Fragment) : FragmentStateAdapter(frag) {
        /**
         * Starts at 0, so the pager shows no pages until the config subscription sets a count.
         */
        private var pageCount = 0

        override fun getItemCount(): Int {
            return pageCount
        }

        override fun createFragment(position: Int): Fragment {
            // Each call builds a new page fragment, as the pager asks for one only when it has none.
            val args = Bundle()
            args.putInt("extras_arg", position)
            val fm = ScenePageFragment()
            fm.arguments = args
            return fm
        }

        fun setPageCount(data: Int) {
            pageCount = data
            // A full refresh, because the whole page set can grow or shrink in one update.
            notifyDataSetChanged()
        }
    }

    /**
     * Registers a provider under this route so other code can open the dialog by its path.
     */
    @Route(path = "/sail/change_dest_dialog")
    class Provider : SimpleDialogFragmentProvider<ChangeDestDialog>(
        ChangeDestDialog::class.java
    )
}
