package com.quanetia.xindao

import com.quanetia.cookielib.livedata.Store
import com.quanetia.stub.backend.BackendServer
import com.quanetia.xindao.route.util.getAppKodein
import org.junit.rules.ExternalResource
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Starts the backend stand-in on 127.0.0.1 and points the app at it through its own setting, the
 * custom base URL that the debug screen stores under "http_custom_url".
 */
class Backend : ExternalResource() {

    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start(0)
        getAppKodein().direct.instance<Store<String>>("http_custom_url").update(server.baseUrl())
    }

    override fun after() {
        server.stop()
    }
}
