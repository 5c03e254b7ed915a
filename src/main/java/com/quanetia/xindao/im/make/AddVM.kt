/*
 * Holds the choices of the island-making steps in one view model: loadData fills the option stores
 * from the group config, the steps write topic, tag, scene, ages and chat mode, and submit or
 * submitOrder sends them in one create request whose result lands in createdGroup.
 */
package com.quanetia.xindao.im.make

import androidx.lifecycle.ViewModel
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupContentTagBean
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.route.util.requestNet
import com.quanetia.xindao.route.util.timeProvider2

/**
 * The island being made (edit type 0) or reserved (1), shared by the steps of the dialog's graph:
 * topic, content tag and scene, the ages and the chat mode (1 text, 2 voice), then the submit.
 */
class AddVM : ViewModel() {

    private var editType = 0
    private var topic: String? = null
    private var contentTagId: String? = null
    private var envSceneId: String? = null
    var groupConf: GroupConfMeta? = null
        private set
    val selectedAges = mutableListOf<String>()
    private val ageLabels = HashMap<String, String>()
    private val contentTags = Store<List<GroupContentTagBean>>()
    private val envScenes = Store<List<EnvSceneMeta>>()
    val ages = Store<List<String>?>()
    val liveTypeData = Store<Int>()
    private val orderTime = Store<Long>()
    private val createdGroup = Store<GroupInfoBean>()

    fun setEditType(type: Int) {
        editType = type
    }

    /**
     * A null config empties the tag and scene lists and clears the ages store.
     */
    fun loadData() = requestNet(FetchGroupConfCoroutine(""), { conf: GroupConfMeta? ->
        groupConf = conf
        contentTags.update(conf?.contentList.orEmpty())
        envScenes.update(conf?.sceneList.orEmpty())
        ages.update(conf?.ageList)
    })

    fun getCreatedGroup() = createdGroup
    fun topic() = topic
    fun updateTopic(name: String) { topic = name }
    /**
     * These accessors read the same fields as their neighbours, so a value set through any setter
     * shows through all of them.
     */
    val islandName get() = topic
    fun islandName() = topic
    fun contentTags() = contentTags
    fun envScenes() = envScenes
    fun selectedContentTagId() = contentTagId
    fun contentTagId() = contentTagId
    fun selectContentTag(id: String) { contentTagId = id }
    fun selectedEnvSceneId() = envSceneId
    fun sceneId() = envSceneId
    val selectedSceneId get() = envSceneId
    fun selectEnvScene(id: String) { envSceneId = id }
    fun groupConf() = groupConf
    fun selectedAges() = selectedAges
    fun ageLabels() = ageLabels
    fun setLiveType(type: Int) = liveTypeData.update(type)
    fun chatMode() = liveTypeData
    /**
     * Edit type 0 maps to group type 1, edit type 1 to 2.
     */
    fun groupType() = editType + 1
    fun orderTime() = orderTime
    fun baseTime() = timeProvider2.serverTime

    fun submit() = create(null)

    /**
     * Sends the chosen order time as the start date; if none was set it is null, the same as
     * submit.
     */
    fun submitOrder() = create(orderTime.value)

    /**
     * Unset text fields go out as empty strings and ages as one comma-joined string, so [a, b]
     * becomes a,b; a null group leaves createdGroup unchanged.
     */
    private fun create(startDate: Long?) = requestNet({
        groupService.createGroup(topic.orEmpty(), contentTagId.orEmpty(), envSceneId.orEmpty(),
            selectedAges.joinToString(","), liveTypeData.value, startDate)
    }, { group: GroupInfoBean? -> group?.let(createdGroup::update) }, SensitiveContentErrorHandler)
}
