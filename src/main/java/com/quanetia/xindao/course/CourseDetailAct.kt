/*
 * Shows a course's detail as a ViewPager of two or three pages under a collapsing app bar, with
 * tab labels and a sliding indicator above the pages. initData fixes the page count at 2 and asks
 * CourseDetailVM to load the course named by the intent extra. Each detailInfo emission then
 * decides whether the third (diary) tab and page exist, and applyBoughtState either jumps once to
 * the catalog page or restyles the current tab. Page scrolling moves the indicator and page
 * selection restyles the tabs. Global detail and user-info streams feed updates or reloads back
 * into the view model.
 */
package com.quanetia.xindao.course

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeGlobal
import com.quanetia.ui.ViewClickBinder
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import state.ChatRouter
import state.UserSP
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * @Description    课程详情
 */
@Route(path = "/course/detail")
class CourseDetailAct : BaseActivity() {

    /**
     * Read from the activity's current intent on every access rather than cached, under the same
     * key that is passed on to the third page.
     */
    private val courseId: String?
        get() = intent?.getStringExtra("extras_arg")

    /**
     * The array order must match the adapter positions 0, 1, 2, because both the click binding and
     * selectTab use the array index as the page index.
     */
    private val tabViews: Array<TextView> by lazy {
        arrayOf(
            findViewById(R.id.tv_brief),
            findViewById(R.id.tv_catalog),
            findViewById(R.id.tv_diary)
        )
    }

    private val pageAdapter: PageAdapter by lazy {
        PageAdapter(supportFragmentManager)
    }

    private val statusVM by lazy { getViewModel(StatusListenerVM::class.java) }

    private val pageListener by lazy {
        object : ViewPager.OnPageChangeListener {

            /**
             * Each page moves the indicator by exactly one tab width of 104dp converted to pixels.
             */
            private val tabWidth by lazy { dipToPx(104f) }

            /**
             * For example, position 1 with offset 0.5 gives translationX = 1.5 × tabWidth, which
             * places the indicator halfway between the second and third tabs.
             */
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (pageAdapter.pageCount < 1) return
                if (positionOffset == 0f) {
                    findViewById<LinearLayout>(R.id.v_indicator).translationX =
                        tabWidth * position
                } else {
                    findViewById<LinearLayout>(R.id.v_indicator).translationX =
                        tabWidth * position + tabWidth * positionOffset
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        }
    }

    private val viewModel: CourseDetailVM by lazy { getViewModel(CourseDetailVM::class.java) }
    /**
     * Set on the first bought detail so the automatic jump to the catalog happens at most once for
     * this activity, even when detailInfo emits again after a reload.
     */
    private val toCatalog = AtomicBoolean()

    override val layoutId: Int
        get() = R.layout.mdr_course_act_detail

    override fun initView() {
        super.initView()
        ViewClickBinder.setup(this)
        setupAppBar()
        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.iv_back)) {
            onBackPressedSafely()
        }
        findViewById<ViewPager>(R.id.vp_content).let {
            // A limit of 2 keeps all three possible pages alive next to the current one.
            it.offscreenPageLimit = 2
            it.adapter = pageAdapter
            it.addOnPageChangeListener(pageListener)
        }
        tabViews.forEachIndexed { index, textView ->
            ViewClickBinder.bindClick(textView) {
                // Clicks that arrive while the activity is finishing are ignored, so the pager is
                // not moved.
                if (!isFinishing) {
                    findViewById<ViewPager>(R.id.vp_content).setCurrentItem(index, true)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The count is reset to 2 before the reload, so the diary page stays hidden until the new
        // detail reports hasDiary == 1.
        pageAdapter.pageCount = 2
        viewModel.loadDetail(courseId.orEmpty())
    }

    override fun initData() {
        super.initData()
        // The spacer height is 277dp plus the status bar height in pixels.
        observe(statusVM.statusBarHeight) {
            findViewById<Space>(R.id.space_tabs).apply {
                layoutParams = layoutParams.also { params ->
                    params.height = dpToPxRounded(277) + it
                }
            }
        }
        observe(viewModel.pageSelect) {
            findViewById<ViewPager>(R.id.vp_content).setCurrentItem(it, true)
        }
        // A null detail hides the diary tab, treats the comment number as 0 and leaves two pages.
        observe(viewModel.detailInfo) {
            findViewById<TextView>(R.id.tv_diary).visibility =
                if (it?.hasDiary == 1) View.VISIBLE else View.GONE
            val commentNumber = it?.commentNumber ?: 0
            findViewById<TextView>(R.id.tv_diary_amount).let { textView ->
                textView.visibility = if (commentNumber >= 10) View.VISIBLE else View.GONE
                textView.text = commentNumber.toString()
            }
            pageAdapter.pageCount = if (it?.hasDiary == 1) 3 else 2
            applyBoughtState(it)
        }
        observe(viewModel.hasFree) {
            findViewById<ImageView>(R.id.iv_free).visibility =
                if (it) View.VISIBLE else View.GONE

        }
        // Detail data posted through ChatRouter is pushed into the view model, which then drives
        // detailInfo again.
        observeGlobal(ChatRouter.detailData()) {
            viewModel.updateDetail(it)
        }
        observeGlobal(UserSP.userInfo()) {
            // The detail reloads on every user-info emission that has isVip true, not only when
            // the flag changes.
            if (it?.isVip == true) {
                viewModel.loadDetail(courseId.orEmpty())
            }
        }
        pageAdapter.pageCount = 2
        viewModel.loadDetail(courseId.orEmpty())
    }

    private fun applyBoughtState(detailInfo: CourseDetailBean?) {
        // A null detail returns before any tab styling.
        detailInfo ?: return
        // 已购买时仅首次自动切到目录页
        if (detailInfo.bought == 1 && !toCatalog.getAndSet(true)) {
            // Moving to page 1 without animation fires onPageSelected, which restyles the tabs.
            // The else branch restyles them directly because no page change happens there.
            findViewById<ViewPager>(R.id.vp_content).setCurrentItem(1, false)
        } else {
            selectTab(findViewById<ViewPager>(R.id.vp_content).currentItem)
        }
    }

    private fun setupAppBar() {
        findViewById<AppBarLayout>(R.id.appbar_toolbar)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                //记录上次Y轴偏移量
                private var lastOffset = 0

                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    if (lastOffset == verticalOffset) return
                    lastOffset = verticalOffset
                    appBarLayout?.let {
                        // The offset is scaled over the collapsible range. With a height of 300, a
                        // minimumHeight of 100 and an offset of -200, alpha is 1 (fully
                        // collapsed), and an offset of 0 gives a transparent cover.
                        val v = abs(verticalOffset).toFloat() / (it.height - it.minimumHeight)
                        findViewById<View>(R.id.v_cover).alpha = v
                    }
                }
            })
    }

    /**
     * The selected tab turns blue and bold and the others turn white and normal. The diary count
     * takes a lighter blue only while page 2 is selected.
     */
    private fun selectTab(index: Int) {
        tabViews.forEachIndexed { i, textView ->
            val select = index == i
            textView?.apply {
                setTextColor(Color.parseColor(if (select) "#328AFF" else "#ffffff"))
                setTypeface(null, if (select) Typeface.BOLD else Typeface.NORMAL)
            }
        }
        findViewById<TextView>(R.id.tv_diary_amount)
            .setTextColor(if (index == 2) 0xFF65ABFF.toInt() else Color.WHITE)
    }


    private inner class PageAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        var pageCount: Int = 0
            set(value) {
                // notifyDataSetChanged runs only when the value actually changes, so repeated
                // emissions of the same count do not rebuild the pager.
                val changed = field != value
                field = value
                if (changed) {
                    notifyDataSetChanged()
                }
            }

        /**
         * Each call builds a new fragment. Only the third page receives the course id, under the
         * "extras_arg" key. The count never exceeds 3, so the throwing branch is reached only if
         * the count is raised beyond that.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> CourseBriefFrag()
            1 -> CourseCatalogFrag()
            2 -> CourseRecFrag().also {
                it.arguments = Bundle().apply {
                    putString("extras_arg", courseId)
                }
            }
            else -> throw IllegalStateException("Unknown Page is invalidate")
        }

        override fun getCount(): Int = pageCount

    }
}
