package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

/**
 * The daily task router (/daily_task/router): callers report that the user did the mission of
 * a type. The other names are the same call in the forms callers use.
 */
abstract class IMissionRouter : BaseRouter() {

    abstract fun onMissionType(type: Int)

    fun on(type: Int) = onMissionType(type)
    fun navigate(type: Int) = onMissionType(type)
    fun openMission(type: Int) = onMissionType(type)
    fun reportMission(type: Int) = onMissionType(type)
    fun finishMission(type: Int) = onMissionType(type)
    fun completeMission(type: Int) = onMissionType(type)
    fun triggerTask(type: Int) = onMissionType(type)
}
