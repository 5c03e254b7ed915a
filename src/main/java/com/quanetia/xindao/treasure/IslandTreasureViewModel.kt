/*
 * Holds the island page's observable state and loads it. Island detail results go into the current
 * user's injected store or into a private store for a friend's island, depending on whether a
 * friend id was given. Inheritance rewards get their own store, and love score deductions edit the
 * user's store in place.
 */
package com.quanetia.xindao.treasure

import com.quanetia.cookielib.livedata.EventStore
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.IslandRecordBean
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.entity.user.IslandReward
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.islandApi
import com.quanetia.xindao.route.util.appDI
import com.quanetia.xindao.route.util.launchRequest
import org.kodein.di.instance

class IslandTreasureViewModel : BaseViewModel() {

    // 当前用户的岛屿信息，由依赖注入提供
    private val myIsLandInfo by appDI().instance<Store<IslandBean>>()

    // 查看好友岛屿时使用的岛屿信息
    private val defaultIslandInfo by lazy { Store<IslandBean>() }

    // 收获记录数据
    val islandRecords = Store<List<IslandRecordBean>>()

    // 继承奖励
    val islandReward = Store<IslandReward>()

    // 刷新信号
    val refreshSignal = EventStore<Boolean>()

    /**
     * @Description 查看岛屿详情
     * @param friend 好友id，空：查看自己的岛屿；非空：查看好友的岛屿
     */
    fun requestIslandDetail(friend: String? = null) {
        // A null or empty friend id posts to the user's own store, and a null result posts
        // nothing, so the previous value stays.
        launchRequest({ islandApi().queryIslandInfo(friend) }, { bean ->
            if (bean != null) {
                islandInfo(friend.isNullOrEmpty()).post(bean)
            }
        })
    }

    /**
     * @Description 获取岛屿信息，mine 为 true 时返回当前用户的岛屿信息
     */
    fun islandInfo(mine: Boolean = true): Store<IslandBean> {
        // The user's store comes from dependency injection, while the friend store is created on
        // first use inside this view model.
        return if (mine) myIsLandInfo else defaultIslandInfo
    }

    /**
     * @Description 请求继承奖励
     */
    fun requestInheritReward() {
        // Uses the base request helper instead of launchRequest and posts whatever it returns
        // unchanged.
        request({ islandApi().inheritReward(1) }, {
            islandReward.post(it)
        })
    }

    /**
     * @Description 扣减当前用户岛屿的爱心值，最低为 0
     */
    fun reduceLoveScore(score: Int) {
        myIsLandInfo.modify {
            // Example: loveScore 3 minus 5 gives -2, which is clamped to 0; only the user's own
            // island changes.
            loveScore = (loveScore - score).coerceAtLeast(0)
        }
    }

}
