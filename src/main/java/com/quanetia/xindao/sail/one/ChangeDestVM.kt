/*
 * Tracks the scene chosen in a paged scene picker and whether it was picked automatically (true)
 * or by the user (false). selectScene stores an automatic pick only while nothing is selected,
 * then looks the id up in the shared group config and emits the page that holds it.
 * setSelectedScene always overwrites the selection with a manual pick.
 */
package com.quanetia.xindao.sail.one

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import collections.firstIndexedMatch
import org.kodein.di.instance

class ChangeDestVM : BaseViewModel() {

    private val groupConf: Store<GroupConfMeta> by getAppKodein().instance("float_island_conf")


    /**
     * 当前点中的场景id，以及是否为自动选择
     */
    val selectedScene = Store<Pair<String, Boolean>>()
    // 自动需要切换的页面索引
    val pageIndex = BaseLiveEvent<Int>()

    /**
     * 自动选择场景，已有选择时不处理
     */
    fun selectScene(sceneId: String?) {
        if (sceneId.isNullOrEmpty()) {
            return
        }
        val cur = selectedScene.value
        // Any non-empty current id, whether automatic or manual, blocks a new automatic pick.
        if (!cur?.first.isNullOrEmpty()) {
            // 有用户选择的情况，不自动跳转
            return
        }
        // 记录自动选择的场景
        selectedScene.update(sceneId to true)
        // 找到该场景所在页
        groupConf.value
            ?.sceneList
            ?.firstIndexedMatch(SceneIdMatcher(sceneId))
            ?.let {// 需要跳转，按每页 6 个场景换算页码
                // With 6 scenes per page, a matched position of 13 gives page 2, since 13 / 6
                // truncates.
                pageIndex.sendEvent(it.first / 6)
            }
    }

    /**
     * 用户手动点选后的选择
     * [destId] 选择场景id
     */
    fun setSelectedScene(destId: String) {
        selectedScene.update(destId to false)
    }

    private class SceneIdMatcher(private val sceneId: String) : (EnvSceneMeta) -> Boolean {

        override fun invoke(item: EnvSceneMeta): Boolean = item.id == sceneId

    }
}
