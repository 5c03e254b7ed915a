/*
 * Keeps the container list for a page by merging the user's containers with the full container
 * list, which come from two separate requests. getUserContainers and getContainers each refill
 * their own cache and then call publishContainers, which builds the shown list and pushes it into
 * listContainer. selectedStore is derived from listContainer through SelectedContainerFinder, so
 * each new list re-resolves the selection by id, and its subscriber posts the matching position to
 * selectedIndex. Viewed container ids live in meetIds and are stored as one comma-joined string
 * under a single key.
 */
package com.quanetia.xindao.container

import androidx.collection.ArrayMap
import androidx.lifecycle.viewModelScope
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.mapFrom
import com.quanetia.storage.getAndLog
import com.quanetia.storage.putUserLogged
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getUserInfoLoginLive
import kotlinx.coroutines.launch
import com.quanetia.xindao.feature.http.getMoodServiceView

class ContainerViewModel : BaseViewModel() {

    val listContainer = Store<List<ContainerBean>>()
    val selectedStore: Store<ContainerBean> = Store<ContainerBean>().apply {
        // Each new list runs the finder, which throws StopTransformException instead of returning
        // an item when no entry has the selected id.
        mapFrom(listContainer, SelectedContainerFinder(this))
    }
    /**
     * Ids of containers already viewed, mirroring the stored comma-joined string; needsMeet checks
     * against it.
     */
    private val meetIds = HashSet<String>()
    private val userContainers = ArrayList<ContainerBean>()
    private val allContainers = ArrayList<ContainerBean>()

    val containerFill: Store<Pair<Boolean, Boolean>> = Store(false to false)

    private fun replaceMeetIds(ids: List<String>) {
        meetIds.clear()
        meetIds.addAll(ids)
    }

    // Seeds the cached ids from the given containers when nothing is cached yet,
    // otherwise loads the cached ids.
    private fun syncMeetIds(list: List<ContainerBean>) {
        // Only a logged-in user syncs; otherwise meetIds keeps its current contents.
        if (getUserInfoLoginLive().value != true) {
            return
        }
        val cachedIds = getAndLog("container_container_ids_v2", "")
        if (cachedIds.isEmpty()) {
            val serverIds = list.mapNotNull { it.id }
            // Joins ids with commas, so ids a, b and c give "a,b,c"; takeIf keeps reduce from
            // throwing on an empty list.
            val joined = serverIds.takeIf { it.isNotEmpty() }?.reduce { acc, s -> "$acc,$s" } ?: ""
            replaceMeetIds(joined.split(","))
            putUserLogged("container_container_ids_v2", joined)
        } else {
            replaceMeetIds(cachedIds.split(","))
        }
    }

    fun updateMeetIds(containerId: String?) {
        // Null or empty ids, and ids already in memory, cause no storage write.
        if (containerId.isNullOrEmpty() || meetIds.contains(containerId)) {
            return
        }
        viewModelScope.launch {
            // The new id is added before the stored ids are merged in, so the written string holds
            // both; the HashSet drops duplicates, and its order is not fixed.
            meetIds.add(containerId)
            val cachedIds = getAndLog("container_container_ids_v2", "")
            if (cachedIds.isNotEmpty()) {
                meetIds.addAll(cachedIds.split(","))
            }
            putUserLogged(
                "container_container_ids_v2",
                meetIds.takeIf { it.isNotEmpty() }?.reduce { acc, s -> "$acc,$s" } ?: ""
            )
        }
    }

    /**
     * With user containers, the list is the user's items first, then each full-list item they
     * lack. For user [b] and full list [a, b, c], the result is [b, a, c], and b takes
     * lockDocument and sharpImage from the full-list b.
     */
    private fun publishContainers() {
        val data = mutableListOf<ContainerBean>()
        val containerMap = ArrayMap<String, ContainerBean>()
        if (userContainers.isNotEmpty()) {
            data.addAll(userContainers)
            // Each user container must have a non-null id here, because it is the map key.
            userContainers.forEach { containerMap[it.id!!] = it }
        } else {
            data.addAll(allContainers)
        }
        if (containerMap.isNotEmpty()) {
            allContainers.forEach {
                if (!containerMap.containsKey(it.id)) {
                    data.add(it)
                    it.noneIcon = it.sharpImage
                } else {
                    containerMap[it.id]?.lockDocument = it.lockDocument
                    containerMap[it.id]?.noneIcon = it.sharpImage
                }
            }
        }
        listContainer.update(data)
        // An existing selection is left to SelectedContainerFinder; only an empty selection falls
        // back to the first item, or null.
        if (selectedId == null) {
            selectedStore.update(data.firstOrNull())
        }
    }

    fun getUserContainers() {
        launchRequest({ getMoodServiceView().getContainers() }, {
            // The cache is cleared even on a null response, but a null response publishes nothing.
            userContainers.clear()
            it?.let { list ->
                userContainers.addAll(list)
                syncMeetIds(userContainers)
                publishContainers()
            }
        })
    }

    fun getContainers() {
        launchRequest({ getMoodServiceView().listPropContainers() }, {
            allContainers.clear()
            it?.let { list ->
                allContainers.addAll(list)
                publishContainers()
            }
        })
    }

    fun needsMeet(containerBean: ContainerBean?): Boolean {
        containerBean ?: return false
        // A container with size 3 and an unseen id returns true; size 0 or a seen id returns
        // false.
        return containerBean.size > 0 && !meetIds.contains(containerBean.id)
    }

    val selectedId: String?
        get() = selectedStore.value?.id

    // The containers page (ContainerAct) reads the list, the selected position and a refresh
    // request under these names.
    val containers: Store<List<ContainerBean>>
        get() = listContainer

    /** The selected container's position, sent after the new list has reached its observers. */
    val selectedIndex = Store<Int>()

    val refreshEvent = BaseLiveEvent<Boolean>()

    init {
        // Posts -1 when there is no list or no item with the selected id.
        selectedStore.subscribe { bean ->
            selectedIndex.post(listContainer.value?.indexOfFirst { it.id == bean?.id } ?: -1)
        }
    }

    /** The page opens on the container of [id]; the first list resolves it to its item. */
    fun initSelected(id: String?) {
        // A placeholder that carries only the id; the first published list swaps it for the
        // matching full item.
        if (!id.isNullOrEmpty()) selectedStore.update(ContainerBean(id = id))
    }

    fun loadContainers() = getContainers()

    fun loadCounts() = getUserContainers()

    fun markViewed(id: String?) = updateMeetIds(id)

    val selectedOne: ContainerBean?
        get() = selectedStore.value
}
