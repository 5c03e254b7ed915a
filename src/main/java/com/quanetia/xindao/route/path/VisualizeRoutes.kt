/*
 * Chooses which visualize page to open from the config's quota and diary flags and an optional
 * mood id. Routes start from the fragment's host activity through routeTo. The diary guide is not
 * a page: its route resolves to a provider whose fragment is shown as a dialog in the fragment's
 * child fragment manager.
 */
package com.quanetia.xindao.route.path

import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.visualize.VslConfInfoBean
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.provider
import com.quanetia.xindao.route.routeTo

/** The activity a page's navigation starts from. */
private fun ViewElement.navigationHost() = getHostActivity()

object VisualizeRoutes {

    private const val basePath = "/visualize"

    const val initPath = "$basePath/init"

    const val recordPath = "$basePath/record"

    const val recordEntryPath = "$basePath/recordEntry"

    const val editPath = "$basePath/edit"

    const val detailPath = "$basePath/detail"

    const val rechargePath = "$basePath/recharge"
    const val diaryGuidePath = "$basePath/diaryGuide"

    /**
     * 带心情 情绪可视化入口
     */
    fun navigateWithMood(
        ve: BaseFragment,
        conf: VslConfInfoBean?,
        isVip: Boolean,
        moodId: String?
    ) {
        // With no mood id and no diary, the record page opens whatever the quota is. A null conf
        // counts as having no diary.
        if (moodId.isNullOrEmpty() && conf?.hasDiary != true) {
            ve.navigationHost().routeTo(recordPath)
            return
        }
        // Otherwise quota decides between the editor and recharge, and a null conf goes to
        // recharge.
        if (conf?.validQuota == true) {
            ve.navigationHost().routeTo(editPath) {
                // The mood id is attached only when non-empty. With a null mood but an existing
                // diary, the editor opens without extras_arg.
                if (!moodId.isNullOrEmpty()) {
                    withString("extras_arg", moodId)
                }
            }
        } else {
            ve.navigationHost().routeTo(rechargePath)
        }
    }


    /**
     * 情绪可视化
     */
    fun navigateDiaryGuide(
        ve: BaseFragment,
        conf: VslConfInfoBean?,
        isVip: Boolean
    ) {
        // A null conf also fails this check, so conf is non-null below.
        if (conf?.validQuota != true) {
            ve.navigationHost().routeTo(rechargePath)
            return
        }
        // Without a diary yet, show the diary guide dialog instead of the editor
        if (conf.hasDiary != true) {
            val fragmentProvider = if (diaryGuidePath.isEmpty()) {
                null
            } else {
                // The route's navigation result is cast to DialogFragmentProvider, and its
                // provider(ve) builds the dialog.
                ARouter.getInstance().build(diaryGuidePath).navigation() as DialogFragmentProvider
            }
            val fragment = fragmentProvider!!.provider(ve)
            fragment.show(ve.childFragmentManager, fragment::class.java.name)
            return
        }
        ve.navigationHost().routeTo(editPath)
    }
}
