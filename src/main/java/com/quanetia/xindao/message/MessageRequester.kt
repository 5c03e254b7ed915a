/*
 * Fetches new messages for each message category, records which message ids each category has
 * already seen, and shows a toast when new ones arrive; it also offers a one-time dialog asking
 * the user to enable notifications. refreshAllCategories calls requestCategoryMessageList for
 * every category. That function uses the shared requesting set to keep at most one request per
 * category running, fetches messages newer than the category's cached head on the IO dispatcher,
 * and passes them to the category's handleMessages. The ids that come back are compared with the
 * category's id store, and only unseen ids are appended.
 */
package com.quanetia.xindao.message

import android.app.Activity
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.DeviceUtils.postDelayed
import com.quanetia.cookielib.LogUtils.logDebugCallerText
import com.quanetia.storage.getAndLog
import com.quanetia.storage.putUserLogged
import com.quanetia.util.ToastUtils
import com.quanetia.util.areNotificationsEnabled
import com.quanetia.util.ensureNotificationsEnabled
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.route.util.homeGroupMessageTips
import com.quanetia.xindao.route.util.homeMessageTips
import com.quanetia.xindao.route.util.homeRsnMessageTips
import com.quanetia.xindao.route.util.userInfo
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.route.util.requestNet
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

const val PAGE_COUNT = 20

const val LATEST_PAGE_COUNT = 100

// Ids of the categories whose message request is still running
val requesting = hashSetOf<Int>()

/**
 * Any category other than Message and FloatChat falls through to homeRsnMessageTips, so those
 * categories share one id store.
 */
fun getMessageIdsLiveData(category: ForbiddenWords): Store<CopyOnWriteArrayList<String>> {
    return when (category) {
        ForbiddenWords.Message -> homeMessageTips
        ForbiddenWords.FloatChat -> homeGroupMessageTips
        else -> homeRsnMessageTips
    }
}

fun getCategoryFlagLiveData(category: ForbiddenWords): Store<Boolean> {
    return when (category) {
        ForbiddenWords.Message -> getRsnMessageReading()
        ForbiddenWords.FloatChat -> getMessageReading()
        else -> getGroupMessageReading()
    }
}

fun refreshAllCategories() {
    val token = userInfo?.token
    // Without a token no category is requested.
    if (token.isNullOrEmpty()) {
        return
    }
    ForbiddenWords.values().forEach { category ->
        requestCategoryMessageList(category.id) { ids ->
            logDebugCallerText("category=${category.name},newIds=$ids")
            val messageIdsStore = getMessageIdsLiveData(category)
            val newMessageIds = mutableListOf<String>()
            ids.forEach {
                // An id already in the store is skipped, so only unseen ids count towards the
                // toast and get added.
                if (!messageIdsStore.value.contains(it)) {
                    newMessageIds.add(it)
                }
            }
            // When the category's flag store holds true, new ids are neither toasted nor stored,
            // so they are reported again on the next refresh.
            if (newMessageIds.isNotEmpty() && !getCategoryFlagLiveData(category).value) {
                // Toasts are staggered by category id, e.g. id 1 shows at once and id 3 after (3 -
                // 1) * 1500 = 3000 ms.
                postDelayed({
                    ToastUtils.showText("更新${category.name}消息成功，新消息数为：${newMessageIds.size}", true)
                }, (category.id - 1) * 1500)
                messageIdsStore.update {
                    addAll(newMessageIds)
                }
                // lastToastTime is only updated while toastShownFlag is false.
                if (!category.toastShownFlag.value) {
                    category.lastToastTime.update(System.currentTimeMillis())
                }
            }
        }
    }
}

fun Activity.tryShowNotificationDialog(): Boolean {
    // The stored flag is set right after the dialog is shown, so it appears at most once while
    // notifications stay disabled.
    val shouldShow = !areNotificationsEnabled()
            && !getAndLog("message_notification_open_dialog", false)
    if (shouldShow) {
        BaseDialog(
            this,
            onClickRight = { ensureNotificationsEnabled() },
            title = "让卷卷第一时间告诉你",
            content = "获取新道具、来自岛友的关心",
            rightText = "开启心岛通知"
        ).show()
        putUserLogged("message_notification_open_dialog", true)
        logEvent("ZY0027")
    }
    // Callers learn whether the dialog was shown.
    return shouldShow
}

fun requestCategoryMessageList(categoryId: Int, callback: ((List<String>) -> Unit)? = null) {
    // An unknown id returns without launching a coroutine.
    val category = findCategoryById(categoryId) ?: return
    CoroutineScope(Dispatchers.IO).launch {
        // The first check returns early when a request is already running; the re-check inside
        // the lock stops two coroutines from both starting one for the same category.
        if (!synchronized(requesting) { requesting.contains(categoryId) }) {
            synchronized(requesting) {
                if (requesting.contains(categoryId)) {
                    return@launch
                }
                requesting.add(categoryId)
            }
        } else {
            return@launch
        }
        // The newest cached message anchors the fetch; if reading it throws, the fetch runs with a
        // null anchor.
        val latestMessage = try {
            category.messageList.value.firstOrNull()
        } catch (e: Exception) {
            null
        }
        requestNet({
            MessageRepository.fetchMessagesAfter(messageService, category.id, latestMessage)
        }, {
            // A null response becomes an empty list, so handleMessages still runs.
            val list = it?.list ?: arrayListOf()
            category.handleMessages(list, callback)
            // The id is removed in both the success and the failure callbacks so the category can
            // be requested again.
            synchronized(requesting) { requesting.remove(categoryId) }
        }, { _, _ ->
            synchronized(requesting) { requesting.remove(categoryId) }
        })
    }
}

fun findCategoryById(id: Int): ForbiddenWords? {
    return ForbiddenWords.values().find { it.id == id }
}

fun List<MessageBean?>?.findMessageById(id: String?): MessageBean? {
    // Null entries and entries with a null id never match, so a null id always yields null.
    return this?.find { it?.id != null && it.id == id }
}
