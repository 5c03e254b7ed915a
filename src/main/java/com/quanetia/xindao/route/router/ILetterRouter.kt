package com.quanetia.xindao.route.router

import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.entity.letter.LetterCacheBody
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.route.BaseRouter

/**
 * The letter feature (/letter/router): the letter editor and its drafts.
 */
abstract class ILetterRouter : BaseRouter() {

    /** Opens the editor for a letter to [uuid]; false when it may not open. */
    abstract fun openLetterEditor(activity: FragmentActivity, uuid: String, target: UserInfoBean?, type: Int, route: Int): Boolean

    fun navigate(activity: FragmentActivity, uuid: String, target: UserInfoBean?, type: Int, route: Int) =
        openLetterEditor(activity, uuid, target, type, route)

    abstract fun showDraftDialog(
        activity: FragmentActivity,
        uuid: String,
        type: Int,
        onContinue: ((LetterCacheBody) -> Unit)?,
        onFinish: (() -> Unit)?
    ): Boolean

    abstract val hasDraft: Boolean
}
