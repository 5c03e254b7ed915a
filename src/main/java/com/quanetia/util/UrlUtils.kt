package com.quanetia.util

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object UrlUtils {

    private const val ENC = "UTF-8"

    /**
     * Builds a query string from a map of parameters
     *
     * @param parameters the parameters
     * @return the query string
     */
    fun buildQuery(parameters: Map<String, String>): String {
        val result = StringBuilder()
        var index = 0
        // Names and values are appended as given, without encoding.
        for (name in parameters.keys) {
            if (index != 0) {
                result.append("&")
            }
            val value = parameters[name]
            result.append(name)
                    .append("=")
                    .append(value)
            index++
        }
        return result.toString()
    }

    /**
     * Encode a string using the UTF-8 encoding
     *
     * @param value the string
     * @return the encoded string
     */
    fun encode(value: String): String {
        var encoded: String? = null
        try {
            // UTF-8 is a standard charset, so this exception is not expected.
            encoded = URLEncoder.encode(value, ENC)
        } catch (ignore: UnsupportedEncodingException) {
        }
        val buf = StringBuilder(encoded!!.length)
        var focus = 0
        // Turns URLEncoder's form encoding into percent encoding: '*' becomes %2A, '+' (a space)
        // becomes %20, and %7E becomes '~'. Example: "a b*~" encodes to "a+b*%7E", then yields
        // "a%20b%2A~".
        while (focus < encoded.length) {
            val c = encoded[focus]
            if (c == '*') {
                buf.append("%2A")
            } else if (c == '+') {
                buf.append("%20")
            } else if (c == '%' && focus + 1 < encoded.length
                    && encoded[focus + 1] == '7' && encoded[focus + 2] == 'E') {
                buf.append('~')
                // Skips the remaining two characters of %7E.
                focus += 2
            } else {
                buf.append(c)
            }
            focus++
        }
        return buf.toString()
    }
}
