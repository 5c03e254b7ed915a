/*
 * Shows the mood editor's success screen after publishing. It fills image and text views from the
 * editor's mood data. While the container is still locked, it plays an unlock animation whose
 * progress sets the shared unlock flag, and a flag observer registered in onCreate swaps the
 * locked and unlocked views. Tapping the button plays a success animation, then finishes the
 * activity with RESULT_OK and posts the mood ids to the personal post list route.
 */
package com.quanetia.xindao.editor.success

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quanetia.animator.bindUpdate
import com.quanetia.cookielib.async.SafeRunnable
import com.quanetia.cookielib.async.SafeTask
import com.quanetia.cookielib.bindOnce
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.show
import com.quanetia.xindao.editor.EditorViewModel
import com.quanetia.xindao.editor.R
import com.quanetia.xindao.editor.home.HomeEditorVM
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.event.RouteHub
import com.quanetia.xindao.route.path.ContainerRouter
import com.quanetia.xindao.route.stat.EventTracker
import kotlinx.android.synthetic.main.mdr_editor_frag_success.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.instance
import com.quanetia.ui.click

class SuccessFrag : BaseFrag() {

    override val layoutId: Int = R.layout.mdr_editor_frag_success

    private val viewModel: EditorViewModel by instance()

    private val successVM: EditorSuccessVM by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A true flag shows the unlock icon and mood image and hides the plain container image. A
        // false flag does the reverse.
        bindOnce(successVM.unlockFlag) {
            if (it) {
                iv_container_unlock.show()
                iv_container.hide()
                iv_mood.show()
            } else {
                iv_container_unlock.hide()
                iv_container.show()
                iv_mood.hide()
            }
        }
    }


    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        // 容器
        val container = viewModel.moodBean.userContainer
        // Without a topic, the view model is cast to HomeEditorVM and its moodTag may be null,
        // giving three nulls. With a topic, the tag's document (or "" when it is missing) becomes
        // a one-element list.
        val (moodIcon, groupName, tagText) = with(viewModel) {
            if (moodBean.topicBean == null) {
                (this as HomeEditorVM).moodTag.let { tag ->
                    Triple(tag?.icon, tag?.name, tag?.text)
                }
            } else {
                Triple(
                    moodBean.topicBean?.topicTag?.icon,
                    moodBean.topicBean?.topicTag?.name,
                    listOf(moodBean.topicBean?.topicTag?.document ?: "")
                )
            }
        }
        tv_desc.text = Html.fromHtml(
            getString(
                R.string.mdr_editor_success_tip,
                container?.name,
                groupName
            )
        )
        // 心情
        iv_mood.loadImage(moodIcon)
        iv_container.loadImage(container?.sharpImage)
        // 解锁
        iv_container_unlock.loadImage(container?.unlockIcon)
        iv_container_unlock.click {
            activity?.let {
                viewModel.moodBean.userContainer?.let { container ->
                    ContainerRouter.detail(it, container)
                }
            }
        }

        // 确认解锁
        if (!successVM.unlockFlag.value!!) {
            // This animation only runs while locked. Its step listener sets the flag once playback
            // passes the halfway point, which triggers the view swap bound in onCreate.
            lighting.run {
                setSvgaStepListener(SafeTask<Pair<Int, Double>>(this@SuccessFrag) { (_, percentage) ->
                    if (percentage > 0.5 && !successVM.unlockFlag.value!!) {
                        successVM.unlockFlag.update(true)
                    }
                })
                play("unlock_lighting.svga")
            }

            // 背景渐变
            ValueAnimator.ofFloat(0f, 1f).run {
                // Alpha rises and then falls over the 2000 ms run. For example, progress 0.25
                // gives 0.5, progress 0.5 gives the peak of 1, and progress 0.75 gives 0.5 again.
                bindUpdate(requireActivity()) { progress: Float ->
                    if (progress < 0.5f) {
                        lighting_bg.alpha = progress * 2
                    } else {
                        lighting_bg.alpha = (1 - progress) * 2
                    }
                }
                duration = 2000
                start()
            }
        }

        // 文字
        if (!tagText.isNullOrEmpty()) {
            // Picks one entry at random. On the topic path the list holds a single string.
            val moodText = tagText.random()
            val length = moodText.length
            // The typewriter effect only runs while locked. One character is added every 85 ms, so
            // a 10-character text takes about 850 ms. When already unlocked, the full text is set
            // at once.
            if (length > 0 && !successVM.unlockFlag.value!!) {
                //动态添加文字
                lifecycleScope.launch {
                    val builder = StringBuilder()
                    repeat(length) { index ->
                        builder.append(moodText[index])
                        // The same builder is assigned on each step, so the view shows the growing
                        // prefix.
                        launch { tv_mood_desc.text = builder }
                        delay(85)
                    }
                }
            } else {
                tv_mood_desc.text = moodText
            }
        }
        btn.setOnClickListener {
            activity?.let { activity ->
                success.setSvgaEndListener(SafeRunnable(this) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                    RouteHub.PERSONAL_POST_LIST.post(
                        Triple(
                            viewModel.moodId,
                            viewModel.moodBean.id,
                            1
                        )
                    )
                })
                success.play("publish_success_0.svga")
            }
            // The event is tracked on every tap, even when no activity is attached.
            EventTracker.track("CZ0014")
        }
    }
}
