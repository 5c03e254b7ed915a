/*
 * Publishing goes straight to the editor route, while the container and its reward dialog are
 * handed unchanged to ContainerPath, which decides how they behave.
 */
package com.quanetia.xindao.route.page

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.reward.RewardEventBean
import com.quanetia.xindao.route.path.ContainerPath

/** The mood pages: publishing a mood, the mood container and its reward dialog. */
object MoodNavigator {
    fun openPublish(moodTag: String) {
        // The tag travels as the moodTagId extra; unlike MoodRouter's editor calls, no type extra
        // is set.
        ARouter.getInstance().build("/editor/home").withString("moodTagId", moodTag).navigation()
    }

    fun openContainer() = ContainerPath.startContainer()

    fun showRewardDialog(manager: FragmentManager, bean: RewardEventBean?): DialogFragment? =
        ContainerPath.showRewardDialog(manager, bean)
}
