package com.quanetia.xindao.follow

import android.app.Activity
import android.app.Application
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.follow.FriendShip
import com.quanetia.xindao.follow.list.followReading
import com.quanetia.xindao.follow.list.followValue
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.path.FollowPathNavigator
import com.quanetia.xindao.route.router.IFollowRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.homeMenuFollowTips
import org.kodein.di.instance
import org.kodein.di.DI

@Route(path = "/feature_follow/init")
class FollowInit : InitProvider() {

    override fun initialize(app: Application, kodein: DI, debug: Boolean) {
        if (isMainProcess(app)) {
            // Push observers are registered only in the main process, so other processes never
            // react to follow pushes.
            DeviceUtils.postDelayed({ observePushes() }, 10)
        }
    }

    override fun initActivity(activity: Activity) {
        val path = "/follow/router"
        val router = ARouter.getInstance().build(path).navigation() as IFollowRouter
        router.startFollow()
    }

    private fun observePushes() {
        val pushClick by getAppKodein().instance<BaseLiveEvent<FriendShip>>("push_follow_click")
        pushClick.observeForever {
            onPushClick(it)
        }

        val pushEvent by getAppKodein().instance<LiveEventObservable<FriendShip>>("push_follow")
        pushEvent.observeForever {
            onPushEvent(it)
        }
    }

    companion object {

        private fun onPushClick(ship: FriendShip) {
            // Clicks whose type is zero or negative open nothing.
            if (ship.type > 0) {
                FollowPathNavigator.navigate(ship.pageType)
            }
        }

        private fun onPushEvent(ship: FriendShip) {
            // A pageType with no followValue drops the event.
            followValue(ship.pageType)?.let {
                // Only a follow newer than the category's lastTime counts; equal or older times
                // are ignored.
                if (ship.beFollowedTime > it.lastTime) {
                    // The home menu tip is raised only while the follow list is not being read.
                    if (!followReading.value) {
                        homeMenuFollowTips.update(true)
                    }
                    // The read time is stamped only while this category is not being read.
                    if (!it.readingState().value) {
                        it.readTime().update(System.currentTimeMillis())
                    }
                    ToastUtils.showText("收到推送与新关注，分类为${it.name}", true)
                }
            }
        }
    }
}
