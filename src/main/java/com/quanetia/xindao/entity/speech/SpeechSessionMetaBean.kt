/*
 * Holds one speech session's summary, diary, mood numbers, tags and dialogues, and acts as a
 * multi-item list entry whose view type comes from the mutable type field.
 */
package com.quanetia.xindao.entity.speech

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quanetia.xindao.entity.chat.SpeechTagBean
import com.quanetia.xindao.entity.egg.EggModelBean

@Keep
data class SpeechSessionMetaBean(
    val healId: String = "", //治愈id
    val summary: String? = null, // 总结
    val startTimestamp: Long = 0L, // 开始时间戳
    val count: Int = 0, // 聊天条数
    val diary: String? = null, // 心情日记
    val eggVO: EggModelBean? = null, // 彩蛋
    val timeCost: Int = 0, // 聊天时长
    val dialogues: List<SpeechSessionBean>? =null, // 聊天列表
    val moodNumbers: List<Int>? = null, // 心情指数列表
    val tags: List<SpeechTagBean>? = null, // 聊天标签列表
    var type: Int,
) : MultiItemEntity {
    /**
     * A type of -1 maps to view type -100, and every other value, including 0, maps to -98.
     */
    override val itemType: Int
        get() = if (type == -1) -100 else -98
}
