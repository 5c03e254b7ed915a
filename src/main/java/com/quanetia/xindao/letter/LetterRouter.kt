/*
 * Decides whether the current user may start a letter and then opens the letter editor route.
 * openLetterEditor rejects teenager mode, fetches the recipient first when type is 0 and no target
 * is given, and hands off to trySendLetter. That path checks the letter ban, turns getBlockReason
 * codes into toasts or a follow dialog via checkSendAllowed, and offers any saved draft through
 * showDraftDialog. Only then does it call openEditor.
 */
package com.quanetia.xindao.letter

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.bindDialog
import com.quanetia.storage.getUserClass
import com.quanetia.storage.removeUser
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.letter.LetterCacheBody
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.dialog.CommonDialog
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.letter.dialog.OnWayDialog
import com.quanetia.xindao.route.navigateForResult
import com.quanetia.xindao.route.router.ILetterRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import org.kodein.di.instance
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment

@Route(path = "/letter/router")
internal class LetterRouter : ILetterRouter() {

    override fun openLetterEditor(
        activity: FragmentActivity,
        uuid: String,
        target: UserInfoBean?,
        type: Int,
        route: Int
    ): Boolean {

        if (getUserInfo()?.teenagerStatus == 1) {
            ToastUtils.showText("青少年模式下无法写信")
            return false
        }

        // When the recipient must be fetched, sending continues in the query callback, so this
        // call returns false at once whatever the later outcome.
        return if (type == 0 && target == null) {
            // 目标用户,需要额外请求
            val model = obtainViewModel(activity, WriteLetterEntryVM::class.java)
            if (activity is BaseFragment) {
                activity.bindDialog(model)
            }
            model.queryTargetUser(uuid) { user ->
                trySendLetter(activity, type, uuid, user, route)
            }
            false
        } else {
            trySendLetter(activity, type, uuid, target, route)
        }
    }

    /**
     * Returns true only for reason 0. Every blocked case reports itself to the user here, except
     * reason 6 and any unknown code, which fall to else and fail silently.
     */
    private fun checkSendAllowed(
        activity: FragmentActivity,
        type: Int,
        target: UserInfoBean?,
        route: Int
    ): Boolean {
        val reason = getBlockReason(type, target)
        when (reason) {
            0 -> return true
            1 -> {
                ToastUtils.showText("你已经被Ta拉入黑名单，无法通信")
                return false
            }
            2 -> {
                ToastUtils.showText("没有邮票了，先去获取邮票吧")
                // The stamp shortage is logged under a separate event for route 1 and route 2;
                // other routes log nothing.
                when (route) {
                    1 -> {
                        logEvent("XJXQ0004")
                    }
                    2 -> {
                        logEvent("TXJL0005")
                    }
                }
                return false
            }
            3 -> {
                // The editor opens only from the dialog's right button. Reason 3 requires a
                // non-null user, so target is set inside this callback.
                OnWayDialog(activity,
                    titleStr = "你还没有关注Ta",
                    contentStr = "回信后将和Ta成为岛友",
                    onClickRight = {
                        openEditor(activity, target?.uuid!!, type, target)
                    }).show()
                return false
            }
            4 -> {
                ToastUtils.showText("先关注对方才能通信哦")
                return false
            }
            5 -> {
                ToastUtils.showText("请先成为岛友再寄信吧")
                return false
            }

            else -> {
                return false
            }
        }
    }

    // 0 means sending is allowed, any other value is the reason it is blocked
    private fun getBlockReason(type: Int, user: UserInfoBean?): Int {
        if (type != 1 && user?.receiveYourLetter == 0) return 1
        val stampList by getAppKodein().instance<Store<List<StampDetail>>>("my_stamp")
        // A missing store value, or a list whose stamps all have size 0, counts as having no
        // stamps.
        if (stampList.value?.filter { it.size > 0 }.isNullOrEmpty()) return 2
        // Type 1 needs only a stamp; it skips the recipient and follow checks entirely.
        if (type == 1) return 0
        if (user == null) return 6
        if (user.followed == 0 && user.beFollowed == 1 && user.returnYourLetter == 1) return 3
        if (user.followed == 0) return 4
        if (!user.isFriend && user.receiveFansLetter == 0) return 5
        return 0
    }


    override fun showDraftDialog(
        activity: FragmentActivity,
        uuid: String,
        type: Int,
        onContinue: ((LetterCacheBody) -> Unit)?,
        onFinish: (() -> Unit)?
    ): Boolean {
        // Type 1 drafts are stored under a separate key from other letter types.
        val key = if (type == 1) "letter_worries_cache" else "letter_editor_cache"
        val cache = getUserClass(key, LetterCacheBody::class.java)
        // Returns true only when the dialog is shown, so callers know the choice is now the
        // dialog's to make.
        return if (cache == null || cache.isInvalid) {
            false
        } else {
            val nickname = cache.userNickname
            CommonDialog(activity,
                onCancel = {
                    removeUser(key)
                    onFinish?.invoke()
                },
                onConfirm = { onContinue?.invoke(cache) },
                showTitle = true,
                loadAvatar = {
                    it.loadAvatar(cache.userAvatar)
                },
                title = nickname,
                tips = "你有一封给Ta的信件没写完，要继续写吗？",
                cancelText = "放弃",
                confirmText = "继续写",
                showAvatar = true).show()
            true
        }
    }

    private fun trySendLetter(activity: FragmentActivity, type: Int, uuid: String, target: UserInfoBean?, route: Int): Boolean {

        if (getUserInfo()?.isForbiddenLetter == true) {
            // The end date is read from a second getUserInfo call.
            ToastUtils.showText("你已被禁止通信，${getUserInfo()?.letterForbidEndDate} 后解封")
            return false
        }

        if (!checkSendAllowed(activity, type, target, route)) return false

        // Continuing a draft opens the editor for the draft's receiver without target data.
        // Discarding it opens the editor for the requested uuid and target.
        if (!showDraftDialog(activity, uuid, type,  {
                openEditor(activity, it.receiverUuid!!, type)
                // 打开待写完的信
                logEvent("JX0013")
            }) {
                openEditor(activity, uuid, type, target)
                logEvent("JX0012")
            }) {
            openEditor(activity, uuid, type, target)
        }
        // True means the editor was opened or a draft dialog was shown, not that a letter was
        // sent.
        return true
    }


    private fun openEditor(activity: FragmentActivity, uuid: String, type: Int, target: UserInfoBean? = null) {
        activity.navigateForResult("/letter/editor") {
            withString("extras_arg", uuid)
            withString("extras_data", target.toJson())
            withInt("extras_style", type)
        }
    }

    override val hasDraft: Boolean
        get() = getUserClass("letter_editor_cache", LetterCacheBody::class.java)?.isInvalid?.not() ?: false

}
