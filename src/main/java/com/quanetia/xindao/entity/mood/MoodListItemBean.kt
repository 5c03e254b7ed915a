/*
 * Holds one mood post's display data and toggles its like and collect state locally, keeping the
 * matching counters in step. The liked and collected flags count as on only when they equal "1",
 * and toggling one off writes "2". Only the like toggle sets change, which lets callers tell that
 * the like count moved.
 */
package com.quanetia.xindao.entity.mood

data class MoodListItemBean(
    var collectCounter: Int = 0,//收藏数量
    var collectionId: String? = null,//收藏 id
    val content: String?,
    val userName: String?,
    val contentTagList: List<MoodTagBean>?,
    val id: String,
    val headImg: String,
    val userUuid: String,
    var likeCounter: Int = 0,//点赞数量
    val moodTag: MoodTagBean?,
    val publishDate: Long?,
    val replyCounter: String?,
    val type: Int,
    var liked: String?,//1：喜欢 2：不喜欢
    var collected: String?,//1：收藏
    val userContainer: ContainerBean?,
    var change: Boolean = false//点赞数量是否发生改变
) {
    /**
     * Flips collected between "1" and "2" and moves collectCounter by one, but leaves change
     * untouched.
     */
    fun changeCollect() {
        if (isCollect()) {
            collected = "2"
            collectCounter--
        } else {
            collected = "1"
            collectCounter++
        }
    }

    /**
     * With liked "1" and likeCounter 5, the result is "2" and 4. A null liked counts as not liked,
     * so it becomes "1" and the counter goes up.
     */
    fun changeLike() {
        if (isLike()) {
            liked = "2"
            likeCounter--
        } else {
            liked = "1"
            likeCounter++
        }
        change = true
    }

    /**
     * A counter that has gone negative, such as -1, shows as "0".
     */
    fun getCollectCount(): String {
        return if (collectCounter <= 0) {
            "0"
        } else {
            collectCounter.toString()
        }
    }

    fun getLikeCount(): String {
        return if (likeCounter <= 0) {
            "0"
        } else {
            likeCounter.toString()
        }
    }

    /**
     * Any other value, null included, reads as false.
     */
    fun isCollect() = collected == "1"
    fun isLike() = liked == "1"
}
