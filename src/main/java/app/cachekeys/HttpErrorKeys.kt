/*
 * Defines three unprefixed error category names for HTTP, connection and request failures.
 */
package app.cachekeys

object HttpErrorKeys {

    const val httpError = "http_error"

    const val connectError = "connect_error"

    const val requestError = "request_error"
}
