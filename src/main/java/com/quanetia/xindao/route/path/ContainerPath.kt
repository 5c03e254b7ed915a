/*
 * Defines ARouter paths and argument keys under "/container" and wraps navigation to the container
 * page and its dialogs. The dialog helpers look up a DialogProvider or DialogFragment by path
 * through route, put their arguments into a Bundle and show the result. startContainer builds a
 * postcard that carries a type and a selected id.
 */
package com.quanetia.xindao.route.path

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.entity.reward.RewardEventBean
import com.quanetia.xindao.route.router.base.DialogProvider

object ContainerPath {

    private const val basePath: String = "/container"

    /**
     * 使用容器的容器全局路径
     */
    const val MAIN_PATH = "$basePath/main"

    /**
     * 容器内部展示的dialog页面
     */
    const val SHOW_DIALOG_PATH = "$basePath/show_dialog"

    /**
     * 主容器弹窗奖励
     */
    const val REWARD_DIALOG_PATH = "$basePath/rewardDialog"

    object ContainerTypes {
        const val START: Int = 1050
        const val SELECT_CONTAINER: Int = 1051
    }

    object ContainerKeys {
        const val TYPE_KEY = "containerType"
        const val BEAN_KEY = "container_bean"
        const val SELECTED_ID_KEY = "containerSelected"
    }

    /**
     * The bean travels as a JSON string under BEAN_KEY. The !! makes a missing provider throw, and
     * a null dialog from createDialog is simply not shown.
     */
    fun showContainerDialog(context: Context, bean: ContainerBean?) {
        route<DialogProvider>(SHOW_DIALOG_PATH)!!
            .createDialog(context, Bundle().apply {
                putString(ContainerKeys.BEAN_KEY, GsonHelper.toJson(bean))
            })?.show()
    }

    // The same dialog under the names callers use (a mood's container tapped).
    fun detail(context: Context, bean: ContainerBean?) = showContainerDialog(context, bean)

    fun openContainer(context: Context, bean: ContainerBean?) = showContainerDialog(context, bean)

    fun showRewardDialog(manager: FragmentManager, bean: RewardEventBean?): DialogFragment? {
        // A null bean returns null before any route lookup happens.
        if (bean == null) return null
        val dialog = route<DialogFragment>(REWARD_DIALOG_PATH)
        // Using the dialog's class name as the tag lets an earlier instance still shown under that
        // tag be dismissed before the new one appears.
        val tag = dialog?.javaClass?.name
        (manager.findFragmentByTag(tag) as? DialogFragment)?.dismiss()
        return if (dialog != null) {
            Bundle().apply {
                putParcelable("data_list", bean)
            }.let { params ->
                dialog.arguments = params
                dialog.show(manager, tag)
            }
            dialog
        } else null
    }

    /**
     * type defaults to 0, which is not one of the ContainerTypes values. When startForResult is
     * given, its pair supplies the activity and request code; for example, (activity, 7) starts
     * the page for a result with code 7.
     */
    fun startContainer(type: Int = 0, selectedId: String? = null, startForResult: Pair<Activity, Int>? = null) {
        val postcard = ARouter.getInstance()
            .build(MAIN_PATH)
            .withInt(ContainerKeys.TYPE_KEY, type)
            .withString(ContainerKeys.SELECTED_ID_KEY, selectedId)
        if (startForResult != null) {
            postcard.navigation(startForResult.first, startForResult.second)
        } else {
            postcard.navigation()
        }
    }

    /** The containers page on its first list. */
    fun open() = startContainer()
}
