/*
 * Fragment that, after a challenge start time, swaps a rotating SVGA animation for a "started"
 * animation and button on the main thread. It hides the confirm and cancel buttons and the mask,
 * then a second later shows the tip and types the boot text into the title. The two nested objects
 * are Postcard callbacks that add an "extras_style" extra.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.dailychallenge.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * 任务开始页面
 */
class StartDialog : Fragment() {

    private suspend fun startChallengeDelay(startTime: Long) {
        // Waits until one second past startTime, clamped at zero: startTime 5000 ms ahead waits
        // 6000 ms, while 3000 ms past gives -2000, so no wait.
        delay((1000 + (startTime - System.currentTimeMillis())).coerceAtLeast(0))
        withContext(Dispatchers.Main) {
            // The withContext scope is passed so the UI step can check for cancellation first.
            startChallengeUi(this)
        }
    }

    private suspend fun startChallengeUi(scope: CoroutineScope) {
        // Stops before touching views if cancelled; each later lookup goes through view?, so a
        // missing view skips that step.
        if (!scope.isActive) return
        view?.findViewById<ConstraintLayout>(R.id.cls_content)?.makeVisible()

        view?.findViewById<AssetsSVGAImageView>(R.id.svga_rotate)?.apply {
            stopAnimation(true)
        }
        view?.findViewById<AssetsSVGAImageView>(R.id.svga_rotate)?.makeGone()

        view?.findViewById<AssetsSVGAImageView>(R.id.svga_started)?.makeVisible()

        // Album style loads the album asset, otherwise the challenge asset.
        view?.findViewById<AssetsSVGAImageView>(R.id.svga_started)?.loadAsset(if (isAlbumStyle()) {
            ("challenge/start_album.svga")
        } else {
            ("challenge/start_challenge.svga")
        })

        view?.findViewById<Button>(R.id.btn_started)?.makeVisible()

        view?.findViewById<Button>(R.id.btn_confirm)?.makeGone()

        view?.findViewById<Button>(R.id.btn_cancel)?.makeGone()
        maskView()?.makeGone()
        // Tip and title typing appear one second after the animation switch.
        delay(1000)
        tipView()?.makeVisible()
        titleView()?.run {
            typeText(this, challengeDetail()?.bootText.orEmpty())
        }
    }

    /**
     * Implements the function type by delegating to the lambda; both objects put the same value 3.
     */
    object GoChallengeDetail : (Postcard) -> Unit by ({
        it.withInt("extras_style", 3)
    })

    object GoAlbumDetail : (Postcard) -> Unit by ({
        it.withInt("extras_style", 3)
    })
    private suspend fun setTextCoroutine(view: TextView, sequence: CharSequence) {
        view.text = sequence
    }
}
