/*
 * Hashes a stream or a file with a caller-supplied MessageDigest and returns the result as a hex
 * string. Both public paths feed bytes through one private helper in 1024-byte chunks. Each closes
 * its stream through use.
 */
package app.digest

import java.io.File
import java.io.InputStream
import java.security.MessageDigest

object FileDigest {

    const val BUFFER_SIZE = 1024

    private fun updateDigest(digest: MessageDigest, stream: InputStream): MessageDigest {
        val buffer = ByteArray(BUFFER_SIZE)
        var read = stream.read(buffer, 0, BUFFER_SIZE)
        // Only -1 marks end of stream. A zero-byte read simply updates with nothing.
        while (read > -1) {
            digest.update(buffer, 0, read)
            read = stream.read(buffer, 0, BUFFER_SIZE)
        }
        return digest
    }

    fun digestStream(digest: MessageDigest, input: InputStream): String {
        return input.use {
            String(HexCodec.encodeHex(updateDigest(digest, it).digest(), true))
        }
    }

    fun digestPath(digest: MessageDigest, filePath: String): String {
        return digestFile(digest, File(filePath))
    }

    fun digestFile(digest: MessageDigest, file: File): String {
        val input = file.inputStream()
        // digest() also resets the MessageDigest, so the same instance can be passed again.
        val bytes = input.use { updateDigest(digest, it).digest() }
        return String(HexCodec.encodeHex(bytes, true))
    }

}
