package com.quanetia.xindao.im.dest

import collections.firstIndexedMatch
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

/**
 * The scene picker of the island: the scene chosen (id, and whether it was picked for the user
 * rather than by a click), the page that holds it, and the switch of the island to it.
 */
class ChangeIslandVM : BaseViewModel() {

    private val groupConf: Store<GroupConfMeta> by getAppKodein().instance("float_island_conf")

    private val sceneState = Store<Pair<String, Boolean>>()

    private val pageIndex = BaseLiveEvent<Int>()

    /** Fires once the island has switched scene. */
    val switchResult = BaseLiveEvent<String>()

    fun sceneState() = sceneState

    fun pageIndex() = pageIndex

    /** Picks the island's current scene [sceneId] and turns to its page, unless a scene is chosen already. */
    fun syncCurrentScene(sceneId: String?) {
        if (sceneId.isNullOrEmpty() || !sceneState.value?.first.isNullOrEmpty()) return
        sceneState.update(sceneId to true)
        // six scenes a page
        groupConf.value?.sceneList?.firstIndexedMatch { it.id == sceneId }?.let {
            pageIndex.sendEvent(it.first / 6)
        }
    }

    /** The scene the user clicked. */
    fun selectScene(sceneId: String) = sceneState.update(sceneId to false)

    fun switchScene(groupId: String, sceneId: String) {
        launchRequest({ groupService.switchScene(groupId, sceneId) }, { switchResult.sendEvent(sceneId) })
    }
}
