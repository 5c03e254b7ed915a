package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.medal.MedalMetaInfo
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 勋章相关接口: HttpServiceManager.medalService. Its requests come in with the medal screens that
 * call them.
 */
interface MedalApi {

    /** The medals of the series the medal with this id belongs to (it among them). */
    @GET("label/detail")
    suspend fun getMedalDetail(@Query("id") id: String): ResponseEntity<List<MedalMetaInfo>>

    /** Type 1 wears the medal, any other takes it off. */
    @GET("label/wear")
    suspend fun wearMedal(@Query("labelId") labelId: String, @Query("type") type: Int): ResponseEntity<Any>

    /** The medals of one category (1: the user's own series), each with the user's hold of it. */
    @GET("label/list")
    suspend fun getMedalList(@Query("category") category: Int): ResponseEntity<List<MedalMetaInfo>>
}
