/*
 * Declares Retrofit GET endpoints for courses, lessons, diaries and store products, each a suspend
 * function whose result arrives wrapped in ResponseEntity. Lists page in two ways: getCourseList
 * takes a page number, while the store and diary lists take a lastId cursor from the previous
 * page. Every call is a GET, purchases included, so all arguments travel in the query string.
 */
package app.api2

import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.entity.course.LessonBean
import com.quanetia.xindao.entity.course.MultiStoreProdBean
import com.quanetia.xindao.entity.course.NewProductBean
import com.quanetia.xindao.entity.course.RelaxStoreProdBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import retrofit2.http.GET
import retrofit2.http.Query

interface CourseApi {

    /**
     * 课程列表
     */
    @GET("course/list")
    suspend fun getCourseList(
        @Query("type") type: Int = 2,
        @Query("categoryId") categoryId: Int? = null,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 10,
    ): ResponseEntity<PageResp<CourseDetailBean>>

    @GET("course/category/list")
    suspend fun getCategoryList(): ResponseEntity<List<CategoryBean>>

    /**
     * 获取课程详细信息
     */
    @GET("course/detail")
    suspend fun getCourseDetail(
        @Query("id") id: String
    ): ResponseEntity<CourseDetailBean>

    /**
     * The data type is Any, so no particular bean shape is expected back.
     */
    @GET("course/lesson/report")
    suspend fun reportLesson(
        @Query("courseId") courseId: String,
        @Query("id") id: String
    ): ResponseEntity<Any>

    @GET("course/lesson/detail")
    suspend fun getLessonDetail(
        @Query("id") id: String
    ): ResponseEntity<LessonBean>

    /**
     * A purchase is sent as a GET carrying only the course id, with the result mapped to
     * BuyProdResult.
     */
    @GET("course/buy")
    suspend fun buyCourse(
        @Query("id") id: String
    ): ResponseEntity<BuyProdResult>

    // --------- 解压好物 -----------

    @GET("store/product/agg/list")
    suspend fun getCombineList(
        @Query("type") type: Int,
        @Query("productAggType") ptype: String?,
        @Query("lastCreateTime") lastCreateTime: Long?,
        @Query("lastId") lastId: String?,
        @Query("pageSize") pageSize: Int = 10
    ): ResponseEntity<PageResp<MultiStoreProdBean>>

    /**
     * Both the list and its wrapper data are nullable here, so callers must handle null before
     * iterating.
     */
    @GET("store/product/list/new")
    suspend fun getNewProductList(): ResponseEntity<MutableList<NewProductBean>?>

    @GET("course/personal/diary")
    suspend fun getPersonalDiary(
        @Query("id") id: String,
    ): ResponseEntity<List<MoodBean>>

    /**
     * Retrofit drops null query parameters, so a first page call with the defaults sends only
     * courseId and later calls add lastId.
     */
    @GET("course/diary/list")
    suspend fun getDiaryList(
        @Query("courseId") courseId: String,
        @Query("id") id: String? = null,
        @Query("lastId") lastId: String? = null
    ): ResponseEntity<PageResp<MoodBean>>

    @GET("store/product/category/list")
    suspend fun getProdCategoryList(): ResponseEntity<List<CategoryBean>>

    /**
     * categoryId and lastId have no defaults and must be passed explicitly, even as null, which
     * leaves them out of the query.
     */
    @GET("store/product/list")
    suspend fun getProdList(
        @Query("type") type: Int,
        @Query("categoryId") categoryId: Int?,
        @Query("lastId") lastId: String?,
        @Query("pageSize") pageSize: Int = 10,
    ): ResponseEntity<PageResp<RelaxStoreProdBean>>
}
