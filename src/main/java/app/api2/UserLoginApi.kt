/*
 * Declares the Retrofit endpoints for login and the account: captcha send and check, third-party
 * bind check, token refresh and fetch, profile fill and fetch, nickname check, teenager password,
 * logout, cancellation mark, area codes, the publish switch and the home init load. Lookups are
 * GET with query parameters, and writes are POST with a body serialized by the configured
 * converter. Each suspend call returns a ResponseEntity.
 */
package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.areacode.AreaSectionBean
import com.quanetia.xindao.entity.login.LoginCheckCode
import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.xindao.entity.login.LoginResp
import com.quanetia.xindao.entity.login.SwitchStatus
import com.quanetia.xindao.entity.user.HomeInitInfoBean
import com.quanetia.xindao.entity.user.TeenagerModeBody
import com.quanetia.xindao.entity.user.UserInfoBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 用户登录
 */
interface UserLoginApi {

    @GET("user/token/refresh")
    suspend fun refreshToken(): ResponseEntity<Any>

    @GET("user/logout")
    suspend fun logout(): ResponseEntity<Any>

    @POST("user/captcha/checkAndlogin")
    suspend fun checkAndLogin(@Body req: LoginCheckCode): ResponseEntity<LoginResp>

    /**
     * Callers that pass no type send type=1.
     */
    @GET("bootstrap/switch/get")
    suspend fun getPublishSwitch(@Query("type") type: Int = 1): ResponseEntity<SwitchStatus>

    @POST("teenager/set/password")
    suspend fun setTeenagerPassword(@Body body: TeenagerModeBody): ResponseEntity<Any>

    @POST("user/info/fill/v2")
    suspend fun fillUserInfo(@Body req: LoginInfo): ResponseEntity<Any>

    /**
     * Returns the same LoginResp shape as checkAndLogin, so both login paths can be handled by one
     * result handler.
     */
    @GET("user/third/login/bind/check")
    suspend fun checkThirdLoginBind(
        @Query("openId") openId: String,
        @Query("type") type: Int
    ): ResponseEntity<LoginResp>

    /**
     * A null accessToken or openId is left out of the query, while thirdType and areaCode are
     * always sent, falling back to 0 and "86".
     */
    @GET("user/captcha/send")
    suspend fun sendCaptcha(
        @Query("accessToken") accessToken: String?,
        @Query("mobile") mobile: String,
        @Query("type") type: Int,
        @Query("openId") openId: String? = null,
        @Query("thirdType") thirdType: Int = 0,
        @Query("areaCode") areaCode: String = "86"
    ): ResponseEntity<String>

    @GET("user/account/cancel/mark")
    suspend fun markAccountCancel(): ResponseEntity<Any>

    @GET("bootstrap/areaCode/get")
    suspend fun getAreaCodes(): ResponseEntity<List<AreaSectionBean>>

    @GET("user/accessToken/get")
    suspend fun getAccessToken(): ResponseEntity<String>

    @GET("user/info/get")
    suspend fun getUserInfo(): ResponseEntity<UserInfoBean>

    /**
     * The nickname goes out under the query key nickName, and the result is an Int code.
     */
    @GET("user/nickname/check")
    suspend fun checkNickname(@Query("nickName") nickname: String): ResponseEntity<Int>

    /**
     * With no challengeTime, the query omits it.
     */
    @GET("bootstrap/initLoad/v2")
    suspend fun getHomeInitInfo(@Query("challengeTime") challengeTime: Long? = null): ResponseEntity<HomeInitInfoBean>
}
