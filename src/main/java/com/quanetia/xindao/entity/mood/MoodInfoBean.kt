/*
 * Holds a mood entry's content, tag identifiers and container; every field may be null.
 */
package com.quanetia.xindao.entity.mood

data class MoodInfoBean(
    val id: String?,
    val type: Int?,
    val content: String?,
    val containerId: String?,
    val contentTagIdList: List<String>?,
    val moodTagId: String?,
    val userContainer: ContainerBean?
)
