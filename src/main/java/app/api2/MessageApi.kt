/*
 * Declares the Retrofit endpoints for notification messages and device reporting. Retrofit
 * generates the implementation, and each suspend method sends one request whose path resolves
 * against the base URL. Each method returns the parsed ResponseEntity.
 */
package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.message.MessageListResp
import com.quanetia.xindao.entity.message.MessagePostBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MessageApi {

    /**
     * The body object is serialized by the Retrofit converter, and the reply payload is typed as a
     * raw String.
     */
    @POST("notification/message/getUserContainerList")
    suspend fun getUserContainerList(
        @Body params: MessagePostBody.GetContainers
    ): ResponseEntity<String>

    @POST("bootstrap/device/info/report")
    suspend fun reportUmengDevice(
        @Body params: MessagePostBody.ReportUmengDevice
    ): ResponseEntity<String>

    @GET("notification/message/getAll")
    suspend fun getAllMessages(): ResponseEntity<MessageListResp>

    /**
     * Null msgId, type or push-time bounds are left out of the query. downTime is sent as
     * minPushTime and upTime as maxPushTime.
     */
    @GET("notification/message/list/v4")
    suspend fun getMessageList(
        @Query("category") category: String,
        @Query("msgId") msgId: String?,
        @Query("type") type: Int?,
        @Query("pageSize") pageSize: Int,
        @Query("minPushTime") downTime: Long? = null,
        @Query("maxPushTime") upTime: Long? = null,
        @Query("version") version: String = "V11",
    ): ResponseEntity<MessageListResp?>

    /**
     * sortNew is sent as isQueryNew and is 0 unless the caller passes a value.
     */
    @GET("fire/bless/list")
    suspend fun getPrayMessageList(
        @Query("lastId") lastId: String?,
        @Query("pageSize") pageSize: Int,
        @Query("isQueryNew") sortNew: Int = 0,
    ): ResponseEntity<MessageListResp?>
}
