/*
 * The follow feature's router. Its DI module binds a Boolean store for the home menu's follow tip.
 * startFollow sends one new-friends request per FollowListItem. bindFollow and bindFollowType put
 * follow data on an ImageView. bindTips ties a view's visibility to homeMenuFollowTips.
 */
package com.quanetia.xindao.follow

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.follow.list.FollowListItem
import com.quanetia.xindao.route.router.FollowType
import com.quanetia.xindao.route.router.IFollowRouter
import com.quanetia.xindao.route.util.homeMenuFollowTips
import com.quanetia.xindao.route.util.requestNet
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * The follow feature's router: the home menu's follow tip, the follow buttons, and at start the
 * check of each follow list for someone new.
 */
@Route(path = "/follow/router")
class FollowRouter : IFollowRouter() {

    /**
     * The getter builds a new module each time it runs. Within a container that imports the
     * module, the singleton binding gives one store.
     */
    override val featureKodein: DI.Module
        get() = DI.Module("FeatureFollowKodein") {
            bind<Store<Boolean>>(tag = "follow_tips_home_menu") with singleton {
                // The store is kept under the key "follow_tips_home_menu" and starts as false.
                UserPreferenceStore("follow_tips_home_menu", false)
            }
        }

    override fun startFollow() {
        // There is one request per category (Follow, BeFollow, Friend), and each gets a
        // NewestFriendHandler for its own item.
        FollowListItem.values().forEach { item ->
            requestNet({ newFriendsRequest(item) }, NewestFriendHandler(item))
        }
    }

    override fun bindFollow(view: ImageView, follow: Followable) {
        view.followKey = follow.uuid
        view.followValue = follow
        // The button's art picks its followed look from the selected state.
        view.isSelected = follow.followed.boolValue()
        // The listener captures this follow. Rebinding a recycled view replaces the stored values,
        // the selected state and the listener.
        view.setOnClickListener { requestFollow(follow) }
    }

    override fun bindFollowType(view: ImageView, type: FollowType) {
        view.followType = type
    }

    override fun bindTips(view: ImageView, owner: LifecycleOwner?) {
        if (owner != null) {
            // With an owner, the observation ends with the owner's lifecycle. Null and false
            // values both hide the view.
            homeMenuFollowTips.observe(owner) { view.isVisible = it == true }
        } else {
            // Without an owner, the observer follows attachment. It is added now if the view is
            // already attached and again on each later attach, and removed on each detach, so a
            // detached view holds no observer.
            val observer = Observer<Boolean?> { view.isVisible = it == true }
            if (view.isAttachedToWindow) homeMenuFollowTips.observeForever(observer)
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    homeMenuFollowTips.observeForever(observer)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    homeMenuFollowTips.removeObserver(observer)
                }
            })
        }
    }
}
