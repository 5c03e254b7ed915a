package com.quanetia.xindao.container

import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.StopTransformException
import com.quanetia.xindao.entity.mood.ContainerBean

// Picks the item of a new list that matches the currently selected container.
class SelectedContainerFinder(private val store: Store<ContainerBean>) :
    (List<ContainerBean>) -> ContainerBean {

    /**
     * Throws StopTransformException when the new list lacks the selected id, so no replacement is
     * returned.
     */
    override fun invoke(list: List<ContainerBean>): ContainerBean {
        val selected = store.value
        return list.firstOrNull { it.id == selected?.id } ?: throw StopTransformException()
    }
}
