package app.api2

import com.quanetia.xindao.entity.ActivitiesEntryBean
import com.quanetia.xindao.entity.ActivityPageBean
import com.quanetia.xindao.entity.ResponseEntity
import retrofit2.http.GET

/**
 * 活动相关接口
 */
interface ActivityService {

    /**
     * 获取活动页列表
     */
    @GET("activityTopic/index")
    suspend fun getActivityPages(): ResponseEntity<List<ActivityPageBean>?>

    /**
     * 获取活动入口
     */
    @GET("activityTopic/entry/get")
    suspend fun getActivitiesEntry(): ResponseEntity<ActivitiesEntryBean>
}
