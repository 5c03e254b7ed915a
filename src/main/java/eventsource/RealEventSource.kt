/*
 * Wraps OkHttp's internal RealEventSource and adapts its listener to this package's listener.
 * Callbacks name this wrapper as the source, not OkHttp's object.
 */
package eventsource

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSourceListener as OkEventSourceListener

/**
 * An EventSource read by OkHttp's server-sent-event reader; every callback is handed on to the
 * listener with this source.
 */
class RealEventSource(
    override val request: Request,
    private val listener: EventSourceListener
) : EventSource {

    /**
     * this@RealEventSource is passed so listeners only ever see the wrapper.
     */
    private val reader = okhttp3.internal.sse.RealEventSource(request, object : OkEventSourceListener() {
        override fun onOpen(eventSource: okhttp3.sse.EventSource, response: Response) =
            listener.onOpen(this@RealEventSource, response)

        override fun onEvent(eventSource: okhttp3.sse.EventSource, id: String?, type: String?, data: String) =
            listener.onEvent(this@RealEventSource, id, type, data)

        override fun onClosed(eventSource: okhttp3.sse.EventSource) =
            listener.onClosed(this@RealEventSource)

        override fun onFailure(eventSource: okhttp3.sse.EventSource, t: Throwable?, response: Response?) =
            listener.onFailure(this@RealEventSource, t, response)
    })

    /**
     * Opens the stream through the given client.
     */
    fun connect(client: OkHttpClient) = reader.connect(client)

    /**
     * Reads events from a response that was already obtained.
     */
    fun processResponse(response: Response) = reader.processResponse(response)

    override fun cancel() = reader.cancel()
}
