/*
 * Asks the mood service for defaults that match some content and the current weather, then opens
 * the mood-ask dialog with the response passed as JSON. A hash of the content, kept on the
 * controller, blocks repeat requests for the same text. The third callback resets that hash to 0,
 * so the same text can be asked again.
 */
package com.quanetia.xindao.home

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.mood.MoodAskResp
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.weather.currentWeather
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.lastRsnInfo2
import com.quanetia.xindao.route.util.requestApi
import androidx.fragment.app.DialogFragment
import app.mood.recordAsk

internal fun requestAskMood(content: String, vc: HomeTabsVC) {
    // skip when the same content is already being asked
    val hashCode = content.hashCode()
    // Any text with an equal hash is skipped too, not only identical text.
    if (vc.lastAskMoodHash().get() == hashCode) return
    vc.lastAskMoodHash().set(hashCode)
    // currentWeather!! throws if no weather is loaded yet.
    requestApi({ moodServiceView.getMoodAskDefaults(content, currentWeather!!.wkey) }, { resp: MoodAskResp? ->
        if (resp != null) {
            val controller: ViewController = vc
            recordAsk(lastRsnInfo2.value as LatestResonancesResp?)
            val path = "/mood_ask/dialog_main"
            // The cast throws if the path resolves to another type; only a BaseDialogFragment
            // result is shown.
            val provider =
                ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
            val dialog = provider.create(controller.activity()) {
                putString("extras_data", GsonHelper.toJson(resp))
            } as DialogFragment
            (dialog as? BaseDialogFragment)?.showFromActivity(controller.activity())
        }
    }, { _, _ ->
        vc.lastAskMoodHash().set(0)
    })

}
