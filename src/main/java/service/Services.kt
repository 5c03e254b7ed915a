/*
 * Services lazily makes a single StampService. Its refresh fetches the user's stamps on a
 * main-thread coroutine and stores them in the "my_stamp" store taken from Kodein.
 */
package service

import com.quanetia.xindao.feature.http.letterServiceView
import app.api.HttpServiceManager
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber

/**
 * App-wide letter services.
 */
object Services {

    private val stamps by lazy { StampService() }

    fun stampService(): StampService = stamps
}

/**
 * Keeps the user's stamps ("my_stamp") filled from the server.
 */
class StampService {

    private val stampList by getAppKodein().instance<Store<List<StampDetail>>>(tag = "my_stamp")
    private val serviceManager by getAppKodein().instance<HttpServiceManager>()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later refreshes still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Without [force], stamps already loaded are kept.
     */
    fun refresh(force: Boolean = false) {
        // Any non-null value counts as loaded, an empty list included.
        if (!force && stampList.value != null) return
        scope.launch {
            try {
                // Null data leaves the store unchanged.
                serviceManager.letterServiceView.getMyStamps().data?.let { stampList.update(it) }
            } catch (e: Exception) {
                // Failures are logged and dropped; the store keeps its old value.
                Timber.w(e, "stamp refresh")
            }
        }
    }
}
