package com.quanetia.xindao.home

import android.view.View
import android.widget.TextView
import app.cachekeys.HomePopKeys
import com.quanetia.storage.getAndLog
import com.quanetia.storage.getUserClass
import com.quanetia.storage.putUserLoggedLong
import com.quanetia.xindao.entity.chat.StoryRecommendBodyBean
import com.quanetia.xindao.feature.base.widget.popu.GuidePop
import com.quanetia.xindao.route.navigation

// The home's pops, from what SailInviteMessageFilter stores.

/** A voyage invite newer than the last one shown: a tip over the voyage tab. */
fun HomeMainAct.checkHomePops() {
    val invite = getAndLog(HomePopKeys.sailInvitePop, 0L)
    if (invite <= getAndLog(HomePopKeys.lastSailInvitePop, 0L)) return
    putUserLoggedLong(HomePopKeys.lastSailInvitePop, invite)
    showTip(R.id.ll_tab_conversation, "有人邀请你一起起航")
}

/** The story recommended last: a tip with its title over the discover tab, which opens the story. */
fun HomeMainAct.showStoryRecommendPop() {
    val story = getUserClass(HomePopKeys.lastStoryRecommendPop, StoryRecommendBodyBean::class.java) ?: return
    showTip(R.id.ll_tab_discover, story.title ?: return) {
        navigation(this, "/travel/detail") { withString("extras_arg", story.storyId) }
    }
}

private fun HomeMainAct.showTip(tabId: Int, text: String, onTap: (() -> Unit)? = null) {
    GuidePop(this).apply {
        contentView.findViewById<TextView>(com.quanetia.xindao.general.R.id.tv_guide_tip).text = text
        onTap?.let { tap -> contentView.setOnClickListener { dismiss(); tap() } }
    }.showOn(findViewById<View>(tabId))
}
