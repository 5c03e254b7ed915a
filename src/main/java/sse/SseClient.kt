package sse

import com.quanetia.xindao.feature.http.BaseUrl
import com.quanetia.xindao.feature.http.httpClient
import eventsource.EventSource
import eventsource.EventSourceBinder
import eventsource.EventSourceListener
import okhttp3.Request

/**
 * One server-sent-event stream at a time over the app's http client: connect opens it, close
 * ends it.
 */
class SseClient {

    private var source: EventSource? = null

    fun connect(request: Request, listener: EventSourceListener) {
        close()
        source = EventSourceBinder.newFactory(httpClient).newEventSource(request, listener)
    }

    fun close() {
        source?.cancel()
        source = null
    }
}

/** A stream request for a path under the app's api address. */
fun buildSseRequest(url: String): Request = Request.Builder().url(BaseUrl + url).build()
