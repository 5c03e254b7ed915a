/*
 * A cancellable event stream bound to one request, created through a factory.
 */
package eventsource

import okhttp3.Request

interface EventSource {

    fun interface Factory {
        fun newEventSource(request: Request, listener: EventSourceListener): EventSource
    }

    val request: Request

    fun cancel()
}
