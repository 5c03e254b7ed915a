/*
 * Checks that FileDigest gives the same lowercase hex digest from a stream, a File and a path, and
 * that HexCodec writes two digits per byte in either letter case.
 */
package app.digest

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.File
import java.security.MessageDigest

class FileDigestTest {

    @Test
    fun digestsStreamsAndFilesAsLowerCaseHex() {
        // The well-known MD5 test value for "abc".
        val md5OfAbc = "900150983cd24fb0d6963f7d28e17f72"
        assertEquals(md5OfAbc, FileDigest.digestStream(MessageDigest.getInstance("MD5"), ByteArrayInputStream("abc".toByteArray())))
        val file = File.createTempFile("digest", ".bin")
        try {
            // Longer than the read buffer, so the digest spans several reads.
            val bytes = ByteArray(FileDigest.BUFFER_SIZE * 3 + 7) { it.toByte() }
            file.writeBytes(bytes)
            // The expected value is computed directly with MessageDigest and formatted as two
            // lowercase hex digits per byte.
            val expected = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
            assertEquals(expected, FileDigest.digestFile(MessageDigest.getInstance("SHA-256"), file))
            assertEquals(expected, FileDigest.digestPath(MessageDigest.getInstance("SHA-256"), file.path))
        } finally {
            file.delete()
        }
    }

    @Test
    fun hexHasTwoDigitsPerByteHighNibbleFirst() {
        // 0 gives "00", 15 gives "0f", -1 gives "ff" and 0x5a gives "5a", which shows the zero
        // padding, the high nibble first and the handling of negative bytes.
        val bytes = byteArrayOf(0, 15, -1, 0x5a)
        assertEquals("000fff5a", String(HexCodec.encodeHex(bytes, true)))
        assertEquals("000FFF5A", String(HexCodec.encodeHex(bytes, false)))
    }
}
