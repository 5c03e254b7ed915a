/*
 * Routes mission-type events to a per-type report key from GraphKeys and reads the count stored
 * there, passing 0 when reading.
 */
package com.quanetia.xindao.dailytask

import app.cachekeys.GraphKeys
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.storage.getAndLog
import com.quanetia.storage.putUserLogged
import com.quanetia.xindao.route.router.IMissionRouter

@Route(path = "/daily_task/router")
class DailyMissionRouter : IMissionRouter() {

    override fun onMissionType(type: Int) {
        val missionKey = GraphKeys.missionReportKey(type)
        val count = missionKey.getAndLog(0)
    }

    private fun countMission(type: Int) {
        val missionKey = GraphKeys.missionReportKey(type)
        val count = missionKey.getAndLog(0)
        // Writes back the count it read plus one, so 4 becomes 5.
        missionKey.putUserLogged(count + 1)
    }
}
