/*
 * A view controller for the challenge entry icon reads the shared daily-challenge Store from the
 * app Kodein container. Its observer switches the icon between a PAG animation and a static
 * drawable based on the Store's current value. The click handler opens either the main challenge
 * page or a detail page. If the animation is still playing, it then stores the server time and
 * swaps in the static icon. A nested ARouter Provider builds the controller.
 */
package com.quanetia.xindao.dailychallenge

import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.storage.putUserLogged
import com.quanetia.ui.onClick
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.navigateFromController
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import org.kodein.di.instance
import com.quanetia.cookielib.arch.view.ViewElement

class ChallengeWorldVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_vc_world) {

    /**
     * This is a Kodein delegate under the "daily_challenge" tag, and each read of value below sees
     * whatever the Store holds at that moment.
     */
    private val dailyChallenge: Store<MoodDailyChallengeBean> by getAppKodein().instance(tag = "daily_challenge")

    override fun setupViews() {
        root.findViewById<ImageView>(R.id.iv_challenge).onClick {
            // A null detail, including a null Store value, leads to the main page. Otherwise the
            // challenge id and the user's challenge id are passed on, and either of them may be
            // null.
            if (dailyChallenge.value?.detail == null) {
                navigateFromController("/daily_challenge/main")
            } else {
                DailyChallengePath.goChallengeDetail(
                    dailyChallenge.value?.info?.id,
                    dailyChallenge.value?.info?.userChallengeInfo?.id,
                    context = hostContext()
                ) {
                    // When the Store value or its info is null, pre_type falls back to 1.
                    withInt("pre_type", dailyChallenge.value?.info?.type ?: 1)
                }
            }
            // Remember when the tips animation was acknowledged and fall back to the static icon
            if (root.findViewById<PagAnimationView>(R.id.pav_challenge).isPlaying()) {
                // The time comes from getTimeProvider2's serverTime and is saved under the key
                // challenge_go_signed.
                putUserLogged("challenge_go_signed", getTimeProvider2().serverTime)
                root.findViewById<PagAnimationView>(R.id.pav_challenge)
                    .setImageResource(R.drawable.ic_fixed_challenge_tips)
            }
            // This event is logged on every click, whichever navigation branch ran.
            logEvent("XQC0045")
        }
    }

    override fun observeViewModel() {
        observe(dailyChallenge) {
            // For example, a non-empty id with onGoing true and a null detail plays the animation,
            // because a missing detail counts as not signed. If onGoing is null or false, the
            // static icon is shown.
            val id = it?.info?.id
            val detail = it?.detail
            // Animate only while a challenge is running and today's sign-in is still open
            if (!id.isNullOrEmpty() && it?.onGoing == true && !(detail?.daySigned ?: false)) {
                root.findViewById<PagAnimationView>(R.id.pav_challenge)
                    .playAsset("diary/ic_chanllenge_tips.pag")
            } else {
                root.findViewById<PagAnimationView>(R.id.pav_challenge)
                    .setImageResource(R.drawable.ic_fixed_challenge_tips)
            }
        }
    }

    @Route(path = "/daily_challenge/vc_world")
    class Provider : ViewControllerProvider() {

        /**
         * The cast needs the hosting element to be a KodeinViewElement, since the constructor
         * accepts only that type. Any other parent throws ClassCastException.
         */
        override fun createController(
            parent: ViewElement,
            args: Bundle
        ): ViewController = ChallengeWorldVC(parent as KodeinViewElement)
    }

}
