/*
 * Tracks group-chat activity and builds share messages for group chats. Send times are kept per
 * group as a JSON pair in an injected store: recordSendTime shifts the newest time into the first
 * slot, and isRecentlySent reads that pair back. Welcome handling keeps a persisted read time per
 * group and an in-memory set of already-welcomed accounts for each group. Shared content and post
 * details are turned into an IMGroupContentShareBean, wrapped as a custom IM message with at most
 * three scaled pictures and at most 200 characters of text.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.safeToInt
import com.quanetia.cookielib.safeToLong
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.chat.IMGroupContentShareBean
import com.quanetia.xindao.entity.chat.IMMessageCustomBean
import com.quanetia.xindao.entity.chat.IMMessageDataCustomBean
import com.quanetia.xindao.entity.group.SendTimePair
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.feature.image.resizeImageUrl
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.route.util.di
import com.quanetia.xindao.route.util.isNetDebug
import com.quanetia.xindao.route.util.timeProvider

import java.util.HashMap
import java.util.HashSet

import org.kodein.di.instance

private const val TWENTY_SECOND = 20000L

// A shared card's picture, scaled down for the card.
private fun PictureEntity.bigPicCropUrl() = url.resizeImageUrl(300)

/**
 * Maps each group id to a JSON-encoded SendTimePair; recordSendTime writes it and isRecentlySent
 * reads it.
 */
private val latestSend by di.instance<Store<MutableMap<String, String>>>(tag = "float_chat_cvs_send_time")

// Whether a message was sent to the group within the last twenty seconds.
fun isRecentlySent(groupId: String): Boolean {
    val json = latestSend.value?.get(groupId)
    // A missing or unparsable entry becomes null, which the check below treats as never sent.
    val pair = try {
        GsonHelper.gson.fromJson(json, SendTimePair::class.java)
    } catch (e: Exception) {
        null
    }
    // The test uses the earlier of the two stored times, so it is true only when the previous send
    // was under 20 s ago. For example, sends at 100000 and 110000 store (100000, 110000), and at
    // 115000 the gap is 15000, so the result is true. After a single send the pair is (0, now), so
    // the gap is the whole server time and the result is false.
    return (pair?.second ?: 0L) > 0 && timeProvider.serverTime - (pair?.first ?: 0L) < TWENTY_SECOND
}

fun getWelcomeReadTime(groupId: String): Long? {
    val time = "float_chat_welcome_read_time$groupId".putSticky(0L)
    // A stored value of zero or less counts as no read time.
    return time.takeIf { it > 0 }
}

/**
 * Lives only in memory, so the welcomed accounts are lost when the process ends.
 */
private val welcomeCache = HashMap<String, HashSet<String>>()

fun recordSendTime(groupId: String) {
    val json = latestSend.value?.get(groupId)
    val lastPair = try {
        GsonHelper.gson.fromJson(json, SendTimePair::class.java)
    } catch (e: Exception) {
        null
    }
    // When an earlier send exists, the new pair is (previous send, now); otherwise it is (0, now).
    val pair = (lastPair ?: SendTimePair(0L, 0L)).run {
        takeIf { it.second > 0 }?.let { SendTimePair(second, timeProvider.serverTime) }
            ?: SendTimePair(0L, timeProvider.serverTime)
    }
    latestSend.modify { put(groupId, GsonHelper.toJson(pair)) }
}

fun MultiContentBean.multiContentToCustomMessage(): IMMessageDataCustomBean {
    val contentText = content?.trim()
    // Only content types 1 and 3 carry pictures, and only the first three of them; imageCount
    // below still counts the whole list.
    val pictures =
        if ((type == 1 || type == 3) && pictureList != null) {
            pictureList?.subList(0, 3.coerceAtMost(pictureList?.size ?: 0))
        } else {
            null
        }
    val contentLength = contentText?.length ?: 0
    // Text longer than 200 characters is cut to its first 200.
    val customBean = IMGroupContentShareBean(
        1,
        contentType = type.mapContentType(),
        contentId = (contentId ?: "").safeToLong(0L),
        imagesUrl = pictures?.map { it.bigPicCropUrl() },
        title = title ?: message?.challenge?.detail?.detail,
        textContent = if (contentLength > 200) {
            contentText?.substring(
                0,
                200.coerceAtMost(contentText?.length ?: 0)
            )
        } else {
            contentText
        }.orEmpty(),
        imageCount = pictureList?.size ?: 0,
        groupId = group?.groupId,
        groupUrl = group?.upperImg,
        sceneId = group?.sceneId?.safeToInt(),
        startTime = group?.startDate,
        chatType = group?.chatType,
        topicUrl = article?.headerImg,
        hasVideo = article?.hasVideo,
        topicName = message?.challenge?.detail?.title
    )

    val cmsType: Int = 17

    val imCustomMessage = IMMessageCustomBean(
        type = cmsType,
        postContentBean = if (type == 3) {
            customBean
        } else {
            null
        },
        multiContentBean = if (type == 3) {
            null
        } else {
            customBean
        }
    )

    return IMMessageDataCustomBean(imCustomMessage)
}

fun Int?.mapContentType(): Int {
    // Null and unlisted types map to 0.
    return when (this) {
        2 -> 2
        1 -> 4
        3 -> 1
        6 -> 3
        else -> 0
    }
}

fun isWelcomed(groupId: String, account: String): Boolean {
    return welcomeCache[groupId]?.contains(account) == true
}

fun addWelcomeAccount(groupId: String?, account: String?) {
    // A null group or account is ignored; because a set is used, adding the same account twice
    // keeps one entry.
    groupId ?: return
    account ?: return
    val set = welcomeCache[groupId] ?: HashSet<String>().also {
        welcomeCache[groupId] = it
    }
    set += account
}

fun markWelcomeRead(groupId: String) {
    // An empty id is skipped, so no entry is stored under the bare key prefix.
    if (groupId.isEmpty()) return
    "float_chat_welcome_read_time$groupId".putIfSticky(timeProvider.serverTime)
}

fun PostsDetailBean.postDetailToCustomMessage(): IMMessageDataCustomBean {
    val contentText = content?.trim()
    // Unlike multiContentToCustomMessage, pictures are taken whatever the post type, and the
    // content type is always 1 in postContentBean.
    val pictures = pictureList?.subList(
        0,
        3.coerceAtMost(
            pictureList?.size ?: 0
        )
    )
    val contentLength = contentText?.length ?: 0
    var customBean = IMGroupContentShareBean(
        1,
        contentType = 1,
        contentId = (id ?: "").safeToLong(0L),
        imagesUrl = pictures?.map { it.bigPicCropUrl() },
        title = title,
        textContent = contentText?.substring(
            0,
            200.coerceAtMost(contentLength)
        ).orEmpty(),
        imageCount = pictureList?.size ?: 0,
    )

    val cmsType: Int = 17

    val imCustomMessage = IMMessageCustomBean(
        type = cmsType,
        postContentBean = customBean
    )

    return IMMessageDataCustomBean(imCustomMessage)
}

fun createDiaryChatConfig() = ChatMember().apply {
    account = if (isNetDebug) "61ce44ba" else "44864b21"
    nickName = "心岛日记"
    avatar = "心岛日记"
    isOfficial = true
    userType = 1
}
