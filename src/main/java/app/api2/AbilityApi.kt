/*
 * Declares the suspend Retrofit calls for the ability feature: claiming an ability, reporting
 * label changes, and reading details, mission templates, mood tests, the mission list and training
 * records. Each call returns the server's ResponseEntity wrapper around the parsed payload.
 */
package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.sail.CharacterMissionMeta
import com.quanetia.xindao.entity.sail.CharacterNewTimeMeta
import com.quanetia.xindao.entity.sail.PsychometryBean
import com.quanetia.xindao.entity.sail.TrainRecordBean
import com.quanetia.xindao.entity.sail.UserCharacterBean
import com.quanetia.xindao.entity.sail.UserCharacterDetailBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * getMissionMetas and getCharacters parse the same CharacterMissionMeta element from different
 * paths. getTrainRecords pages by the last seen id. Its null default makes Retrofit leave lastId
 * out of the first request.
 */
interface AbilityApi {
    //领取闯港能力
    @GET("ability/receive")
    suspend fun receiveCharacter(): ResponseEntity<UserCharacterBean>

    //闯港能力标签上报修改
    @GET("ability/update/label")
    suspend fun updateLabel(
        @Query("labelId") labelId: String,
        @Query("status") status: Int,
        @Query("type") type: Int,
    ): ResponseEntity<Any>

    //闯港能力详情查询
    @GET("ability/get/value")
    suspend fun getCharacterDetails(): ResponseEntity<List<UserCharacterDetailBean>>

    //查询闯港任务模板
    @GET("ability/practice/list")
    suspend fun getMissionMetas(): ResponseEntity<List<CharacterMissionMeta>>

    //查询闯港新时代个性化数据
    @GET("ability/newtime/list")
    suspend fun getNewTimeMetas(): ResponseEntity<List<CharacterNewTimeMeta>>

    //查询心理测试列表
    @GET("moodtest/list")
    suspend fun getPsychometrics(): ResponseEntity<List<PsychometryBean>>

    //查询闯港能力任务列表
    @GET("ability/list")
    suspend fun getCharacters(): ResponseEntity<List<CharacterMissionMeta>>

    //分页查询训练记录
    @GET("ability/record/list")
    suspend fun getTrainRecords(@Query("lastId") lastId: String? = null): ResponseEntity<List<TrainRecordBean>>
}
