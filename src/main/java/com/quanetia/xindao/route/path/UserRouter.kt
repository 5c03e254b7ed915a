package com.quanetia.xindao.route.path

import androidx.fragment.app.FragmentManager
import com.quanetia.xindao.entity.reward.RewardEventBean
import com.quanetia.xindao.entity.user.IslandReward
import com.quanetia.xindao.route.navigation

/**
 * The island treasure page (/island_treasure/main): the user's own island, or the island of the
 * user whose id "extras_arg" holds; and a user's home page.
 */
object UserRouter {
    const val islandMain = "/island_treasure/main"

    fun open() = navigation(null, islandMain)

    fun visitIsland(uuid: String?) = navigation(null, islandMain) { withString("extras_arg", uuid) }

    /** The island's inherited reward, in the app's reward dialog. */
    fun showIslandReward(manager: FragmentManager, reward: IslandReward) =
        ContainerPath.showRewardDialog(manager, RewardEventBean(reward.rewards, reward.desc))

    fun openUser(uuid: String?) = ChatRouter.openChat(uuid)
}
