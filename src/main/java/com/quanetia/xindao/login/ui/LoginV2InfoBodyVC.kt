/*
 * Shows a speech bubble whose text is typed out each time the pop becomes visible, while three
 * body animations slide in from the right one after another. The clickable store links the pieces:
 * it is reset to false when typing restarts and set true from the typing callback. It drives both
 * the tap-indicator icon and whether a background tap advances the view model's infoStep. running
 * holds the current typing job so that a new show can cancel the old one.
 */
package com.quanetia.xindao.login.ui

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.util.dipToPx
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.typeText
import com.quanetia.xindao.login.LoginViewModel
import com.quanetia.xindao.login.R
import com.ruffian.library.widget.RView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import kotlinx.coroutines.Job
import org.kodein.di.instance

class LoginV2InfoBodyVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_login_vc_info_body) {

    private val viewModel by instance<LoginViewModel>()
    /**
     * Gates background taps and the indicator icon; stays false until the current typing callback
     * fires.
     */
    private val clickable = Store(false)
    /**
     * Current typing job, or null before the first show.
     */
    private var running: Job? = null

    /**
     * Plays the cat PAG asset on the cat view in this controller's layout.
     */
    override fun playCatAnimation() {
        super.playCatAnimation()
        val cat = root.findViewById<PagAnimationView>(R.id.cat)
        cat.playAsset("login/login_cat.pag")
    }

    override fun onCreated() {
        super.onCreated()
        observe(popVisibility()) { v ->
            if (v) {
                // Cancelling first stops an earlier job from still writing into the same TextView,
                // and resetting clickable blocks advancing before the new text has finished.
                running?.cancel()
                clickable.update(false)
                running = typeText(
                    this,
                    "在心岛，大家都用心灵形象交流，你也为自己搭配一个吧。",
                    root.findViewById<TextView>(R.id.pop_text),
                    startIndex = 0
                ) {
                    // Runs when typeText invokes its trailing callback, which unlocks the tap and
                    // shows the indicator.
                    clickable.update(true)
                }
                // Staggered slide-in of the three body options
                root.findViewById<PagAnimationView>(R.id.info_body_0).translationX = 200f.dipToPx()
                root.findViewById<PagAnimationView>(R.id.info_body_0).alpha = 0f
                // The animator runs from 1 to 0, and the slide functions map a value v to
                // translationX v·200dp and alpha 1−v. At v = 0.5 the body sits 100dp right at half
                // opacity. With 500ms durations and delays of 0, 500 and 1000, each body starts
                // moving as the previous one ends.
                val anim0 = ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = 500
                    startDelay = 0
                    addUpdateListener { slideInBody0(it) }
                }
                anim0.start()
                // Presetting offset and alpha keeps this body hidden during its start delay
                // instead of showing at rest until its first frame.
                root.findViewById<PagAnimationView>(R.id.info_body_1).translationX = 200f.dipToPx()
                root.findViewById<PagAnimationView>(R.id.info_body_1).alpha = 0f
                val anim1 = ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = 500
                    startDelay = 500
                    addUpdateListener { slideInBody1(it) }
                }
                anim1.start()
                root.findViewById<PagAnimationView>(R.id.info_body_2).translationX = 200f.dipToPx()
                root.findViewById<PagAnimationView>(R.id.info_body_2).alpha = 0f
                val anim2 = ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = 500
                    startDelay = 1000
                    addUpdateListener { slideInBody2(it) }
                }
                anim2.start()
            }
        }
        observe(clickable) {
            if (it) {
                root.findViewById<ImageView>(R.id.pop_clickable).makeVisible()
            } else {
                root.findViewById<ImageView>(R.id.pop_clickable).makeInvisible()
            }
        }
        // Taps before typing completes do nothing; after it completes, each tap raises infoStep by
        // one.
        root.findViewById<RView>(R.id.info_bg).bindClick {
            if (clickable.value) {
                viewModel.infoStep.update(viewModel.infoStep.value + 1)
            }
        }
        // The assets start playing once at creation; each show only moves and fades these views.
        root.findViewById<PagAnimationView>(R.id.info_body_0).playAsset("login/login_info_body_0.pag")
        root.findViewById<PagAnimationView>(R.id.info_body_1).playAsset("login/login_info_body_1.pag")
        root.findViewById<PagAnimationView>(R.id.info_body_2).playAsset("login/login_info_body_2.pag")
    }

    /**
     * Shared update shape for all three bodies, differing only in the target view.
     */
    private fun slideInBody0(animation: ValueAnimator) {
        root.findViewById<PagAnimationView>(R.id.info_body_0).translationX = animation.animatedValue as Float * 200f.dipToPx()
        root.findViewById<PagAnimationView>(R.id.info_body_0).alpha = 1 - (animation.animatedValue as Float)
    }

    private fun slideInBody1(animation: ValueAnimator) {
        root.findViewById<PagAnimationView>(R.id.info_body_1).translationX = animation.animatedValue as Float * 200f.dipToPx()
        root.findViewById<PagAnimationView>(R.id.info_body_1).alpha = 1 - (animation.animatedValue as Float)
    }

    private fun slideInBody2(animation: ValueAnimator) {
        root.findViewById<PagAnimationView>(R.id.info_body_2).translationX = animation.animatedValue as Float * 200f.dipToPx()
        root.findViewById<PagAnimationView>(R.id.info_body_2).alpha = 1 - (animation.animatedValue as Float)
    }
}
