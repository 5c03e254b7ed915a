/*
 * Checks whether a user's stored sail memory is newer than their last-read time. On sync, it
 * stores the newer time and posts the memory to SailState.memoryUpdated. needsSync makes the same
 * comparison without storing or posting anything.
 */
package com.quanetia.xindao.im.sail

import app.cachekeys.SailChatKeys
import com.quanetia.storage.getStickyClass
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.sail.UserSailMemoryMeta
import state.SailState

fun syncSailMemory(userId: String) {
    val readKey = SailChatKeys.readMemoirKey(userId)
    val lastReadTime =
        putSticky(readKey, 0L)
    val userMemos = getStickyClass(SailChatKeys.memoirKey(userId), UserSailMemoryMeta::class.java)
    // A missing memo counts as time 0, so nothing is posted. With latestTime 500 and lastReadTime
    // 300, 500 is stored under the read key.
    if (((userMemos)?.latestTime ?: 0L) > lastReadTime) {
        putIfSticky(
            readKey,
            (userMemos)?.latestTime
        )
        SailState.memoryUpdated.post(userMemos)
    }
}

//计算是否有记录更新
fun needsSync(userId: String, meta: UserSailMemoryMeta?): Boolean {

    // A null meta also returns here, because its userId reads as null.
    if (meta?.userId != userId) {
        return false
    }

    val lastReadTime =
        putSticky(
            SailChatKeys.readMemoirKey(userId),
            0L
        )

    return lastReadTime < (meta?.latestTime ?: 0L)
}

fun EnvSceneMeta?.getSceneTitle(): String {
    return if (this == null) "开始远航吧" else "${this.name}之旅"
}
