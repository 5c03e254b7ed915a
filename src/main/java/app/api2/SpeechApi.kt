/*
 * Declares the 倾诉室 endpoints as Retrofit suspend functions covering letters, config, eggs,
 * purchases and personal heal sessions, each returning a ResponseEntity. Session creation takes an
 * eggId and returns a plain String. Ending a session and fetching its detail, pausing it, pinging
 * it and reporting a voice exception all take a healId, and buying can take one too. Every call is
 * a GET with query parameters except executeQuestion, which is the only POST and carries a
 * SpeechQuestionBody. Recorded audio is reported separately, by answerId and link.
 */
package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.entity.speech.SpeechConfigBean
import com.quanetia.xindao.entity.speech.SpeechEndResult
import com.quanetia.xindao.entity.speech.SpeechLetterBean
import com.quanetia.xindao.entity.speech.SpeechPostResult
import com.quanetia.xindao.entity.speech.SpeechQuestionBody
import com.quanetia.xindao.entity.speech.SpeechReqTempBean
import com.quanetia.xindao.entity.speech.SpeechSessionMetaBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 倾诉室接口
 */
interface SpeechApi {

    /**
     * 获取个人所有信件
     */
    @GET("talk/heal/letter/list")
    suspend fun getLetterList(): ResponseEntity<List<SpeechLetterBean>>

    /**
     * 读取信件
     *
     * @param letterId  信件id
     */
    @GET("talk/heal/letter/read")
    suspend fun markLetterRead(@Query("letterId") letterId: String): ResponseEntity<Any>

    /**
     * 信件详情
     *
     * @param letterId  信件ID
     */
    @GET("talk/heal/letter/detail")
    suspend fun getLetterDetail(@Query("letterId") letterId: String): ResponseEntity<SpeechLetterBean>

    /**
     * Takes no arguments and returns the whole configuration as one SpeechConfigBean.
     */
    @GET("talk/heal/config")
    suspend fun getSpeechConfig(): ResponseEntity<SpeechConfigBean>

    // 个人倾诉室相关接口 ==========================================================================
    // 创建下一场 会话
    @GET("talk/heal/session/create")
    suspend fun createHealSession(@Query("eggId") eggId: String): ResponseEntity<String>

    //  创建下一个问题
    @POST("talk/heal/session/question/execute/v2")
    suspend fun executeQuestion(@Body question: SpeechQuestionBody): ResponseEntity<SpeechPostResult>

    // 结束个人倾诉
    @GET("talk/heal/session/end")
    suspend fun endHealSession(@Query("healId") healId: String): ResponseEntity<SpeechEndResult>

    // 获取个人倾诉的会话
    @GET("talk/heal/session/list")
    suspend fun getHealSessionList(): ResponseEntity<List<SpeechSessionMetaBean>>

    // 获取会话详情的会话
    @GET("talk/heal/session/detail")
    suspend fun getHealSessionDetail(@Query("healId") healId: String): ResponseEntity<SpeechSessionMetaBean>

    /**
     * Keyed by questionId rather than healId, and returns a list of SpeechReqTempBean rather than
     * a single item.
     */
    @GET("talk/heal/session/question/temp")
    suspend fun getTempQuestions(@Query("questionId") questionId: String): ResponseEntity<List<SpeechReqTempBean>>

    // 暂停个人答题
    @GET("talk/heal/session/pause")
    suspend fun pauseHealSession(@Query("healId") healId: String): ResponseEntity<Any>

    // 上报语音地址
    @GET("talk/heal/session/audio/report")
    suspend fun reportAudio(@Query("answerId") answerId: String, @Query("link") link: String): ResponseEntity<Any>

    /**
     * Because rollback defaults to null and Retrofit omits null query values, a plain ping sends
     * only healId; passing a timestamp adds rollbackTimestamp to the query. The reply is typed as
     * an Int.
     */
    @GET("talk/heal/session/ping")
    suspend fun keepAlive(@Query("healId") healId: String, @Query("rollbackTimestamp") rollback: Long? = null): ResponseEntity<Int>

    // 上报语音存在异常
    @GET("talk/heal/session/voice/exception")
    suspend fun reportVoiceException(@Query("healId") healId: String): ResponseEntity<Int>

    // 岛屿蛋详情
    @GET("talk/heal/egg/detail")
    suspend fun getEggDetail(@Query("eggId") eggId: String): ResponseEntity<EggModelBean>

    /**
     * healId is nullable, so a purchase can be requested without one, and Retrofit then drops
     * healId from the query while always sending priceId.
     */
    @GET("talk/heal/buy")
    suspend fun buyHealProduct(@Query("priceId") priceId: String, @Query("healId") healId: String?): ResponseEntity<BuyProdResult>

}
