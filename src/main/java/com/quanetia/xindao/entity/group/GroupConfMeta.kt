package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** The island configuration: the destination scenes and the special scenes. */
@Keep
data class GroupConfMeta(
    val sceneList: List<EnvSceneMeta>? = null,
    val specialSceneList: List<EnvSceneMeta>? = null,
    /** the host the scene images are served from */
    val imgDomain: String? = null,
    /** the user id of the island's guarder */
    val guarder: String? = null,
    /** the content tags and the age ranges ("12-15") an island can be made with */
    val contentList: List<GroupContentTagBean>? = null,
    val ageList: List<String>? = null,
    /** the page a voyage invitation shares */
    val sailShareUrl: String? = null,
) {
    /** The destination or special scene with this id. */
    fun getSceneById(id: String?): EnvSceneMeta? =
        sceneList?.firstOrNull { it.id == id } ?: specialSceneList?.firstOrNull { it.id == id }
}
