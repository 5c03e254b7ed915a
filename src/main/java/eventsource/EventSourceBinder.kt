/*
 * Builds event sources on an OkHttp client: the factory adds an event-stream Accept header when
 * none is set, then creates and connects a RealEventSource, while bind feeds an already received
 * response into a new source.
 */
package eventsource

import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object EventSourceBinder {

    @JvmStatic
    fun newFactory(client: OkHttpClient): EventSource.Factory =
        EventSource.Factory { request, listener ->
            createEventSource(client, request, listener)
        }

    private fun createEventSource(
        client: OkHttpClient,
        request: Request,
        listener: EventSourceListener
    ): EventSource {
        // Ask for an event stream unless the caller set its own Accept header
        val useRequest = if (request.header("Accept") == null) {
            request.newBuilder().addHeader("Accept", "text/event-stream").build()
        } else {
            request
        }

        val eventSource = RealEventSource(useRequest, listener)
        eventSource.connect(client)
        return eventSource
    }

    @JvmStatic
    fun bind(response: Response, listener: EventSourceListener) {
        // No connection is made here; the new source takes the response's own request.
        RealEventSource(response.request, listener).processResponse(response)
    }

}
