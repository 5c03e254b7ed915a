package com.quanetia.xindao.psychometry

import android.os.SystemClock
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.readValue
import com.quanetia.storage.storeValue
import com.quanetia.xindao.entity.sail.PsychometryBean
import com.quanetia.xindao.route.router.IPsychometryRouter
import com.quanetia.xindao.feature.http.psychometryServiceView
import com.quanetia.xindao.route.util.appDi
import com.quanetia.xindao.route.util.request
import org.kodein.di.instance

private const val KEY_WORLD_LATEST_TIME = "psychometry@world_latest_time"

@Route(path = "/psychometry/router")
internal class PsychometryRouter : IPsychometryRouter() {

    private val worldTips by appDi.instance<Store<Boolean>>(tag = "psychometry@world_tips")

    private val loopList by appDi.instance<Store<List<PsychometryBean>>>(tag = "psychometry@loop_list")

    /**
     * 10 * 60 * 1000 = 600,000 ms, which is ten minutes.
     */
    private val refreshInterval = 10 * 60 * 1000L
    private var lastRefreshTime = 0L

    override fun resetRefreshTime() {
        lastRefreshTime = 0L
    }

    override fun refreshList(force: Boolean) {
        // Non-forced calls within ten minutes of the last attempt are dropped. elapsedRealtime is
        // not moved by wall-clock changes.
        if (!force && SystemClock.elapsedRealtime() - lastRefreshTime < refreshInterval) {
            return
        }
        // The stamp is set before the request, so calls made while it is in flight are also
        // throttled.
        lastRefreshTime = SystemClock.elapsedRealtime()
        request({ psychometryServiceView.worldList() }, success@{
            // The last entry's putTime counts as the newest. An empty or null list gives 0, which
            // never exceeds the default.
            val latestTime = it?.lastOrNull()?.putTime ?: 0L
            if (latestTime > KEY_WORLD_LATEST_TIME.readValue(0L)) {
                worldTips.post(true)
                // Storing the time keeps the same list from raising the tip again.
                KEY_WORLD_LATEST_TIME.storeValue(it?.lastOrNull()?.putTime ?: 0L)
            }
            loopList.post(it ?: emptyList())
        }, failure@{ _, _ ->
            lastRefreshTime = 0L
        }, force)
    }
}
