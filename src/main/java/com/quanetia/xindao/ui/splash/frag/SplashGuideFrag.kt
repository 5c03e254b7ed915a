/*
 * Shows an onboarding guide page: a frame animation plus lines of text that appear one at a time,
 * each sliding up and fading in, with the last line shown as a button. The guide data is built at
 * construction. initView picks a guide by the index in the arguments, starts its frames and waits
 * for the first layout pass to add line one. From then on, each line's animation end adds the next
 * line, so the lines form a chain. The button either opens this same destination with index 1 or,
 * on the last guide, routes to login and finishes the activity.
 */
package com.quanetia.xindao.ui.splash.frag

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.quanetia.util.SpUtils
import com.quanetia.util.ui.DimenUtil
import com.quanetia.xindao.R
import com.quanetia.xindao.base.ui.frag.BaseFrag
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.widget.FrameAnimationView
import timber.log.Timber

class SplashGuideFrag : BaseFrag() {
    /**
     * Holds one guide page: its text lines (the last becomes the button), the frames, and the
     * playback options passed straight to FrameAnimationView.
     */
    data class GuideBean(
        val title: List<String>,
        val resArr: IntArray?, // 帧动画图片
        val repeat: Boolean = true,
        val reverse: Boolean = false,
        val perDur: LongArray? = null,
        val dur: Long = 200L,
        val delay: Long = 0L
    )

    private val guides = ArrayList<GuideBean>()
    private lateinit var currentText: List<String>
    private var guideIndex = 0
    /**
     * Points at the next line of currentText to add and is reset to 0 in initView.
     */
    private var titleIndex = 0
    private fun addNextText() {
        // Ends the chain: with 5 titles, after the button at index 4 is added titleIndex is 5, so
        // the button's animation end returns here.
        if (titleIndex >= currentText.size) {
            return
        }
        val ll = requireView().findViewById<LinearLayout>(R.id.ll)
        // The post-increment both reads the current line and advances; with 5 titles, index 4
        // equals lastIndex and becomes the button.
        ll.addView(if (titleIndex == currentText.lastIndex) getBtn(currentText[titleIndex++]) else getTextView(currentText[titleIndex++]))
    }

    private fun addList() {
        guides.add(
            GuideBean(
                listOf(
                    "欢迎来到心岛——",
                    "每个人的心，都像一座小岛",
                    "每一天的感受，无论开心、难过、孤独、郁闷……",
                    "这些心情，都将安然封存在你的小岛上",
                    "走近"
                ),
                intArrayOf(
                    R.drawable.ic_guide1_1, R.drawable.ic_guide1_2,
                    R.drawable.ic_guide1_3, R.drawable.ic_guide1_4,
                    R.drawable.ic_guide1_5, R.drawable.ic_guide1_6
                ),
                true,
                true
            )
        )
        guides.add(
            GuideBean(
                listOf(
                    "虽然每个心岛之间，都远隔重洋",
                    "虽然生活里，沮丧好像总比快乐多",
                    "在心岛，你可以找到此刻与你共鸣的人和事",
                    "在心岛，你不再孤单",
                    "登岛"
                ),
                intArrayOf(
                    R.drawable.ic_guide2_1, R.drawable.ic_guide2_2,
                    R.drawable.ic_guide2_3
                ),
                true,
                false,
                perDur = longArrayOf(200, 500, 500)
            )
        )
    }

    private fun getAnim(): Animation {
        val animSet = AnimationSet(true)
        // Moves the view from 100 px below its place up to its place, in absolute pixels, so the
        // offset does not scale with density.
        val translateAnimation = TranslateAnimation(0f, 0f, 100f, 0f)
        val alphaAnimation = AlphaAnimation(0.6f, 1.0f)

        animSet.addAnimation(translateAnimation)
        animSet.addAnimation(alphaAnimation)
        animSet.interpolator = DecelerateInterpolator()
        animSet.duration = 620

        // 每行动画结束后再添加下一行
        animSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                addNextText()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        return animSet
    }

    private fun getBtn(title: String): View {
        val button = Button(context)
        button.text = title
        // An assigned animation with no start time begins on the view's first draw after it is
        // added, which sets off the next line.
        button.animation = getAnim()
        val layoutParams =
            LinearLayout.LayoutParams(DimenUtil.dp2px(120), DimenUtil.dp2px(44))
        layoutParams.topMargin = DimenUtil.dp2px(45)
        button.layoutParams = layoutParams
        button.setOnClickListener {
            // guides holds two pages, so lastIndex is 1; from page 0 the button always opens page
            // 1.
            if (guideIndex == guides.lastIndex) {
                RouteNavigator.navigate(this, "/login/login")
                EventTracker.track("AZYD0002")
                activity?.finish()
            } else {
                NavHostFragment.findNavController(this).navigate(R.id.action_splash_guide_to_self, Bundle().apply {
                    putInt(guideFrameKey, 1)
                })
                EventTracker.track("AZYD0001")
            }
        }
        // Runs when the last page's button is created, not when it is clicked, so reaching the
        // final line is enough to clear the first-install flag that SplashMainFrag reads.
        if (guideIndex == guides.lastIndex) {
            SpUtils.put("key_first_install", false)
        }
        return button
    }

    private fun getTextView(text: String): View {
        val tx = TextView(context)
        tx.setTextColor(DimenUtil.getColor(R.color.color_6D4527))
        tx.setPadding(DimenUtil.dp2px(35), DimenUtil.dp2px(10), 0, DimenUtil.dp2px(10))
        tx.textSize = 14f
        tx.text = text
        tx.animation = getAnim()
        return tx
    }

    override fun initView(view: View) {
        guideIndex = arguments?.getInt(guideFrameKey) ?: 0
        Timber.d("当前引导页的位置: $guideIndex")
        // An out-of-range index falls back to the last guide; for example, an index of 5 shows
        // page 1.
        val guideBean = guides.getOrNull(guideIndex) ?: guides.last()
        view.findViewById<FrameAnimationView>(R.id.iv_guide_pic).run {
            startFrameAnim(
                guideBean.resArr, guideBean.repeat, guideBean.reverse, guideBean.perDur,
                guideBean.dur, guideBean.delay
            )
        }
        currentText = guideBean.title
        titleIndex = 0
        // Adds the first line only after the list has been laid out. The listener removes itself
        // because every addView triggers another layout pass and would otherwise add extra lines.
        view.findViewById<LinearLayout>(R.id.ll).viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                addNextText()
                requireView().findViewById<LinearLayout>(R.id.ll).viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            }

        })
    }

    override val layoutId: Int
        get() = R.layout.fragment_splash_guide

    companion object {
        private const val guideFrameKey = "guide_frame"
    }

    /**
     * Runs at construction, so guides is filled before initView. Each navigation to this
     * destination builds its own list.
     */
    init {
        addList()
    }
}
