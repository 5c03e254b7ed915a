/*
 * Defines the route strings for the letter screens and the helpers that open them, passing
 * arguments as bundle extras through navigate or navigateForResult. Every path is built from one
 * shared root, so changing that root moves all of these routes together. The helpers fill in
 * missing arguments from the user info or the home config, and opening the pre-publish page is
 * blocked while teenager mode is on. navigateRouter looks up an ILetterRouter service through
 * ARouter at routerPath and hands all of its arguments to it.
 */
package com.quanetia.xindao.route.path

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.letter.LetterDetail
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.navigateForResult
import com.quanetia.xindao.route.router.ILetterRouter
import com.quanetia.xindao.route.util.getHomeConfig2
import com.quanetia.xindao.route.util.getUserInfo

object LetterPath {
    private const val letterRoot = "/letter"
    const val editorPath = "$letterRoot/editor"
    const val awaitDialogPath = "$letterRoot/await_dialog"
    const val worriesHomePath = "$letterRoot/worries_home"
    const val worriesDetailPath = "$letterRoot/worries_detail"
    const val letterDetailPath = "$letterRoot/letter_detail"
    const val initPath = "$letterRoot/init"
    const val prePublishPath = "$letterRoot/prePublish"
    const val aliasDialogPath = "$letterRoot/alias_dialog"
    const val rewardDialogPath = "$letterRoot/rewardDialog"

    const val entryVcPath = "$letterRoot/vc/entry"
    const val amountVcPath = "$letterRoot/vc/amount"
    const val postedVcPath = "$letterRoot/vc/posted"
    const val vcWorldPath = "$letterRoot/vc_world"

    const val contactPath = "$letterRoot/contact"

    const val routerPath = "$letterRoot/router"

    object Extras {
        const val extraData = "extra_data"
        const val argData = "arg_data"
        const val extraStyle = "extra_style"
    }

    fun openPrePublish(activity: Activity?, page: Int = 1, noWorries: Int = 0) {
        val userInfo = getUserInfo()

        // A null user info passes this check, because the safe call yields null, which is not 1;
        // only teenagerStatus 1 shows the toast and stops before any navigation.
        if (userInfo?.teenagerStatus == 1) {
            ToastUtils.showText("青少年模式下无法写信")
            return
        }

        // With an activity the page is opened for a result, and without one it is a plain
        // navigate; both branches put the same two extras.
        if (activity != null) {
            navigateForResult(activity, prePublishPath, bundleBlock = {
                withInt("extras_arg", page)
                withInt("extras_data", noWorries)
            })
        } else {
            navigate(prePublishPath, bundleBlock = {
                withInt("extras_arg", page)
                withInt("extras_data", noWorries)
            })
        }
    }

    fun openWorriesHome(act: Activity, uuid: String?, style: Int = 2) {
        // The id is chosen in order: the given uuid, then the home config's letterBoxUuid, then
        // the fixed default, so a null uuid with no config value uses the literal.
        val id = uuid ?: getHomeConfig2().value?.letterBoxUuid ?: "53bf47dd"
        navigateForResult(act, worriesHomePath, bundleBlock = {
            withString(Extras.argData, id)
            withInt(Extras.extraData, style)
        })
    }

    fun openLetterDetail(act: FragmentActivity, letter: LetterDetail) {
        var id = letter.id
        val uuid = if (letter.isWriter) {
            // 写信人，拿接信人的uuid
            letter.receiverUuid
        } else {
            // 回信人，拿写信人的uuid
            letter.senderUuid
        }
        // Worries and match-worries letters open the worries detail page, and all other letters
        // open the letter detail page; both get argData set to the other party's uuid and
        // extraData set to the letter id.
        if (letter.isWorries || letter.isMatchWorries) {
            navigateForResult(act, worriesDetailPath, bundleBlock = {
                withString(Extras.argData, uuid)
                withString(Extras.extraData, id)
            })
        } else {
            navigateForResult(act, letterDetailPath, bundleBlock = {
                withString(Extras.argData, uuid)
                withString(Extras.extraData, id)
            })
        }
    }

    fun navigateRouter(act: FragmentActivity, path: String?, info: UserInfoBean? = null, type: Int = 0, route: Int = 1) {
        // Only type 0 needs a non-empty path; other types may pass null, which reaches the router
        // as an empty string.
        if (type == 0 && path.isNullOrEmpty()) return
        val router = if (routerPath.isEmpty()) null
        else ARouter.getInstance().build(routerPath).navigation() as ILetterRouter
        router!!.navigate(act, path.orEmpty(), info, type, route)
    }

    /**
     * The letters the user posted: the postcard page on its posted tab, [data] its "extras_data"
     * (1 opens the writing flow). [from] is the page it is opened from.
     */
    fun openPostedVc(from: String?, data: Int?) = navigate(PostcardPath.main) {
        withString("extras_arg", "page_letter_posted")
        // extras_data is added only when data is non-null.
        data?.let { withInt("extras_data", it) }
    }

    /** The letter editor, writing to [uuid] (a user or a letter box) in style [type]. */
    fun openWriteLetter(activity: Activity?, uuid: String?, type: Int = 0) {
        // The keys here are literals rather than Extras constants.
        activity.navigateForResult(editorPath) {
            withString("extras_arg", uuid)
            withInt("extras_style", type)
        }
    }

    fun openContact(act: Activity, uuid: String) {
        navigateForResult(act, contactPath, bundleBlock = {
            withString(Extras.argData, uuid)
        })
    }
}
