package com.quanetia.xindao.editor.dailytask

import app.api2.HomeRewardApi
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

/** Where the home's task panel gets its daily tasks. */
class DailyTaskRepository {

    private val api: HomeRewardApi by getAppKodein().instance()

    suspend fun fetchDailyTasks() = api.getRewardTasks()
}
