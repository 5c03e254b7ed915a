package com.quanetia.xindao.entity.island

import androidx.annotation.Keep
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.topic.BannerBean

/**
 * An island that posts belong to: its id, picture, name and text, whether the user settled on it
 * (followed 1), its hot flag, the user's admin role there, its post categories and counts,
 * whether it has group chats and its daily recommendations.
 * The world island (id "world#001") gathers posts of all islands.
 */
@Keep
data class PostIslandBean(
    val id: String?,
    val islandImg: String?,
    val name: String?,
    val text: String?,
    val icon: String?,
    var followed: Int,
    val hasHotFlag: Int,
    val islandAdmin: Int?,
    val categoryList: List<CategoryBean>?,
    val detail: String?,
    val memberCount: Int?,
    val postsCount: Int?,
    val hasChatGroup: Boolean = false,
    val dailyRecommendList: List<BannerBean>? = null,
) {
    val isWorld: Boolean
        get() = id == WORLD_ID

    /** No tab beside "最新": no chat group, no hot flag, no categories. */
    val emptyTabs: Boolean
        get() = !hasChatGroup && hasHotFlag != 1 && categoryList.isNullOrEmpty()

    companion object {
        const val WORLD_ID = "world#001"
    }
}
