package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

/**
 * The daily challenge's router (/daily_challenge/router): loads and refreshes the user's challenge.
 */
abstract class IChallengeRouter : BaseRouter() {

    abstract fun initialize()

    abstract fun refreshChallenge()
}
