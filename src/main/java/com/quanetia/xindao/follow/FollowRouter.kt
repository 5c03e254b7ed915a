package com.quanetia.xindao.follow

import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.follow.list.followTypeList
import com.quanetia.xindao.route.router.FollowType
import com.quanetia.xindao.route.router.IFollowRouter
import com.quanetia.xindao.route.util.homeMenuFollowTips
import com.quanetia.xindao.route.util.requestNet
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * 关注模块：提供首页菜单的关注提示（follow_tips_home_menu），驱动关注按钮与提示点，并在页面启动时检查各关注列表的新成员。
 */
@Route(path = "/follow/router")
class FollowRouter : IFollowRouter() {

    override val featureKodein: DI.Module
        get() = DI.Module("FeatureFollowKodein") {
            bind<Store<Boolean>>(tag = "follow_tips_home_menu") with singleton {
                UserPreferenceStore("follow_tips_home_menu", false)
            }
        }

    override fun startFollow() {
        followTypeList.forEach { item ->
            requestNet({ newFriendsRequest(item) }, NewestFriendHandler(item))
        }
    }

    override fun bindFollow(view: ImageView, follow: Followable) {
        view.followKey = follow.uuid
        view.followValue = follow
        view.setImageResource(
            if (follow.followed.boolValue()) R.drawable.mdr_follow_ic_followed else R.drawable.mdr_follow_ic_follow
        )
        view.setOnClickListener { requestFollow(follow) }
    }

    override fun bindFollowType(view: ImageView, type: FollowType) {
        view.followType = type
    }

    override fun bindTips(view: ImageView, owner: LifecycleOwner?) {
        if (owner == null) {
            view.isVisible = homeMenuFollowTips.value == true
        } else {
            owner.observe(homeMenuFollowTips) { view.isVisible = it == true }
        }
    }
}
