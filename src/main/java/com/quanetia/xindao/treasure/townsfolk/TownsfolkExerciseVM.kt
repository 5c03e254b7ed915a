/*
 * Loads exercise task metadata for a given ID through launchRequest and publishes each successful
 * result to the observable taskMeta store.
 */
package com.quanetia.xindao.treasure.townsfolk

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.ExerciseTaskMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class TownsfolkExerciseVM : BaseViewModel() {

    val taskMeta = Store<ExerciseTaskMeta>()

    fun getTaskList(rfId: String) {
        launchRequest({
            islandApi().getExerciseTaskMeta(rfId)
        }, { taskMeta.update(it) })
    }
}
