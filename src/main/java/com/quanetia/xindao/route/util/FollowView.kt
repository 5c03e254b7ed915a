/*
 * Exposes the home-menu follow-tips store and ImageView extensions that hand the view to the
 * follow feature's router. Each extension looks up "/follow/router" through ARouter on every call
 * and casts the result, so a null or non-IFollowRouter result makes the cast throw.
 */
package com.quanetia.xindao.route.util

import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.route.router.FollowType
import com.quanetia.xindao.route.router.IFollowRouter
import org.kodein.di.instance

/**
 * Resolved from appDi by tag through a delegate.
 */
val homeMenuFollowTips: Store<Boolean> by appDi.instance(tag = "follow_tips_home_menu")

/**
 * Renamed because the default JVM name would clash with the property's own getter,
 * getHomeMenuFollowTips.
 */
@JvmName("homeMenuFollowTipsStore")
fun getHomeMenuFollowTips() = homeMenuFollowTips

/**
 * Returns the same store as the function above, under its default JVM name.
 */
fun getHomeMenuFollowTips2() = homeMenuFollowTips

fun ImageView.follow(follow: Followable) = (ARouter.getInstance()
    .build("/follow/router")
    .navigation() as IFollowRouter)
    .bindFollow(this, follow)

fun ImageView.setFollowType(type: FollowType) = (ARouter.getInstance()
    .build("/follow/router")
    .navigation() as IFollowRouter)
    .bindFollowType(this, type)

/**
 * The owner defaults to null and is passed on unchanged.
 */
fun ImageView.observeTips(owner: LifecycleOwner? = null) = (ARouter.getInstance()
    .build("/follow/router")
    .navigation() as IFollowRouter)
    .bindTips(this, owner)

/** The follow button shows and follows the user's state (the follow router's binding). */
fun ImageView.updateFollowState(follow: Followable) = follow(follow)
