package eventsource

import okhttp3.Response

/**
 * Callbacks of one EventSource: the stream opened, an event came, the stream ended or failed.
 * Each does nothing unless overridden.
 */
abstract class EventSourceListener {

    open fun onOpen(eventSource: EventSource, response: Response) {
    }

    open fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
    }

    open fun onClosed(eventSource: EventSource) {
    }

    open fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
    }
}
