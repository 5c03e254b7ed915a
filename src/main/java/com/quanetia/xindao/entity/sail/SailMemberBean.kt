/*
 * Describes a voyage member and gives ChatMemberInfo its name from nickName, so chat screens can
 * show the member without knowing this type.
 */
package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodBean

@Keep
data class SailMemberBean(
    val uuid: String? = null,
    val nickName: String? = null,
    val headImg: String? = null,
    val followed: Int? = null,
    val latestMoodList: List<MoodBean>? = null,
    val upperImg: String? = null,
    /** the voyage the member is on */
    val id: String? = null,
) : ChatMemberInfo {
    /**
     * Null whenever nickName is null.
     */
    override val name: String?
        get() = nickName
}
