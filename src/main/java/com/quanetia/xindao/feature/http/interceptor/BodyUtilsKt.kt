package com.quanetia.xindao.feature.http.interceptor

import okio.Buffer
import java.io.EOFException
import java.nio.charset.Charset

// Returns true if the body in question probably contains human readable text. Uses a small sample
// of code points to detect unicode control characters commonly used in binary file signatures.
internal fun isPrintableText(buffer: Buffer): Boolean {
    return try {
        val prefix = Buffer()
        // Samples at most 64 bytes and 16 code points; a 10-byte body is copied whole.
        buffer.copyTo(prefix, 0, if (buffer.size < 64) buffer.size else 64)
        var i = 0
        while (i < 16 && !prefix.exhausted()) {
            val codePoint = prefix.readUtf8CodePoint()
            // Tab, newline and other whitespace controls still count as text.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
            i++
        }
        true
    } catch (e: EOFException) {
        // Truncated UTF-8 sequence.
        false
    }
}

internal val UTF8 = Charset.forName("UTF-8")
