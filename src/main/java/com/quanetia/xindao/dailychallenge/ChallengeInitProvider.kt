/*
 * An ARouter-registered init provider looks up the challenge router by its route path, casts it to
 * IChallengeRouter and calls initialize whenever init is handed an activity.
 */
package com.quanetia.xindao.dailychallenge

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.router.IChallengeRouter

@Route(path = "/daily_challenge/init")
class ChallengeInitProvider : InitProvider() {

    override fun init(activity: Activity) {
        (ARouter.getInstance().build("/daily_challenge/router").navigation() as IChallengeRouter)
            .initialize()
    }
}
