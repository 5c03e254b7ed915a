/*
 * Turns a group configuration into scene tabs and fetches the event list for the picked tab.
 * selectScene reads tabsList by position, so it returns early until loadEventScenes has run;
 * accepted picks go to selectedScene and results to memoirData.
 */
package com.quanetia.xindao.sail.memoir

import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.sail.SailEventListBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicBoolean

class MemoirViewModel : BaseViewModel() {

    val groupConf by getAppKodein().instance<Store<GroupConfMeta>>(tag = "float_island_conf")

    val tabsList = Store<List<EnvSceneMeta>>()

    val memoirData = Store<SailEventListBean>()

    val selectedScene = Store<EnvSceneMeta>()

    private val loading = AtomicBoolean(false)

    // Tabs: special scenes of type 3 first, then regular scenes; only scenes that have events.
    fun loadEventScenes(meta: GroupConfMeta) {
        // Example: special [A type 3 hasEvent 1, B type 2] and scenes [C hasEvent 0, D hasEvent 1]
        // give tabs [A, D].
        val filterScene = meta.specialSceneList?.filter {
            it.type == 3
        }
        val sceneList = meta.sceneList
        val tabsList = mutableListOf<EnvSceneMeta>()
        filterScene?.let {
            tabsList.addAll(
                it.filter { scene ->
                    scene.hasEvent == 1
                }
            )
        }
        sceneList?.let {
            tabsList.addAll(
                it.filter { scene -> scene.hasEvent == 1 }
            )
        }
        this.tabsList.update(tabsList)
    }

    fun selectScene(position: Int) {

        val scene = tabsList.value?.getOrNull(position) ?: return
        // A new scene skips getAndSet entirely; the first repeat of the same scene flips loading
        // to true and proceeds, and later repeats return until an error clears it.
        if (scene == selectedScene.value && loading.getAndSet(true)) return
        selectedScene.update(scene)
        launchRequest(request = {
            sailServiceView.getEventList(scene.id)
        }, success = {
            memoirData.update(it)
        }, error = { _, _ ->
            loading.set(false)
        })
    }

}
