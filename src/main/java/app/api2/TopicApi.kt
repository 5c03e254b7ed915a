/*
 * Declares Retrofit GET endpoints for topic tags, banners, topic lists, following and messages,
 * each a suspend function returning a ResponseEntity wrapper. Kotlin fills in defaults such as
 * type 4, version 5 and page sizes 20 and 6 when callers omit them, and Retrofit leaves null
 * parameters out of the query.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.topic.TopicShowListResp
import com.quanetia.xindao.entity.topic.TopicTabsResp
import retrofit2.http.GET
import retrofit2.http.Query

interface TopicApi {

    @GET("topic/tag/list")
    suspend fun getTopicTags(): ResponseEntity<TopicTabsResp>

    @GET("topic/list/v2")
    suspend fun getTopicsByTag(
        @Query("type") type: Int = 4,
        @Query("tagId") tagId: Int? = null,
    ): ResponseEntity<List<TopicBean>>

    @GET("topic/banner/list/v2")
    suspend fun getTopicBanners(
        @Query("version") version: Int = 5,
    ): ResponseEntity<TopicShowListResp>

    /**
     * The cursor parameter is named lastTopicId but is sent under the key topicId; null omits it
     * for the first page.
     */
    @GET("topic/following/list")
    suspend fun getTopicFollowingList(
        @Query("topicId") lastTopicId: Int? = null,
        @Query("showAll") showAll: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): ResponseEntity<PageResp<TopicBean>>

    @GET("topic/detail")
    suspend fun getTopicDetail(
        @Query("topicId") topicId: Int?,
    ): ResponseEntity<TopicBean>

    /**
     * Following is a GET whose type has no default, and a null id sends no topicId.
     */
    @GET("topic/following/save")
    suspend fun followTopic(
        @Query("type") type: Int,
        @Query("topicId") id: Int?,
    ): ResponseEntity<String>

    /**
     * The paging cursor lastId is sent under the key id, and a null type leaves the filter out.
     */
    @GET("topic/message/list/v2")
    suspend fun getTopicMessages(
        @Query("topicId") topicId: Int,
        @Query("type") type: Int? = null,
        @Query("id") lastId: String? = null,
        @Query("pageSize") pageSize: Int = 6,
    ): ResponseEntity<PageResp<MultiContentBean>>
}
