/*
 * Fetches the daily reward tasks through the repository using the inherited onlyNet helper, then
 * posts any non-null result to dailyTasks.
 */
package com.quanetia.xindao.editor.dailytask

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.base.viewmodel.BaseViewModel
import com.quanetia.xindao.entity.reward.RewardTaskBean

class DailyTaskViewModel(
    val repository: DailyTaskRepository = DailyTaskRepository()
) : BaseViewModel() {

    /**
     * Within this class, only getDailyTasks posts to this store.
     */
    val dailyTasks = Store<List<RewardTaskBean>>()

    fun getDailyTasks() {
        onlyNet({ repository.fetchDailyTasks() }, {
            // A null result leaves the current tasks untouched
            it?.let { tasks -> dailyTasks.post(tasks) }
        })
    }
}
