package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.user.IslandBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 岛屿（宝藏、岛民）相关接口: HttpServiceManager.islandService. Its requests come in with the
 * island screens that call them.
 */
interface IslandApi {

    /** 按 uuid 获取岛屿信息 */
    @GET("island/info")
    suspend fun queryIslandInfo(@Query("uuid") uuid: String?): ResponseEntity<IslandBean>
}
