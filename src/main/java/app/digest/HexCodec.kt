package app.digest

/**
 * Hex text of digest bytes, two characters a byte, high nibble first.
 */
object HexCodec {

    private val LOWER = "0123456789abcdef".toCharArray()
    private val UPPER = "0123456789ABCDEF".toCharArray()

    fun encodeHex(data: ByteArray, toLowerCase: Boolean): CharArray {
        val digits = if (toLowerCase) LOWER else UPPER
        val out = CharArray(data.size * 2)
        data.forEachIndexed { i, b ->
            val v = b.toInt() and 0xFF
            out[i * 2] = digits[v ushr 4]
            out[i * 2 + 1] = digits[v and 0x0F]
        }
        return out
    }
}
