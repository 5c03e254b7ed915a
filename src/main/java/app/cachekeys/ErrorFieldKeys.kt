/*
 * Lists unprefixed field names that come in code and message pairs for HTTP, connection and
 * general errors.
 */
package app.cachekeys

object ErrorFieldKeys {
    const val httpCodeKey = "http_code"
    const val httpMsgKey = "http_msg"
    const val connectExceptionKey = "connect_exception"
    const val connectMsgKey = "connect_msg"
    const val errorCodeKey = "error_code"
    const val errorMsgKey = "error_msg"
}
