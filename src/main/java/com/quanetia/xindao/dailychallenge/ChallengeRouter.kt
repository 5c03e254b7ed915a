package com.quanetia.xindao.dailychallenge

import app.appViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.route.router.IChallengeRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.requestNet
import org.kodein.di.instance

/**
 * Keeps the app-wide "daily_challenge" store (the user's current challenge) in step with the
 * server: loaded at start and again after the user signs or trains.
 */
@Route(path = "/daily_challenge/router")
class ChallengeRouter : IChallengeRouter() {

    private val selfChallenge: Store<MoodDailyChallengeBean> by getAppKodein().instance(tag = "daily_challenge")

    override fun initialize() {
        // A sign on the detail page changes the user's challenge.
        appViewModel.challengeEvent.observeForever { refreshChallenge() }
        refreshChallenge()
    }

    override fun refreshChallenge() {
        requestNet({ challengeService.getUserRecentChallenge() }, { bean ->
            bean?.let { selfChallenge.update(it) }
        })
    }
}
