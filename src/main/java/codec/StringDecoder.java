package codec;

import android.util.Base64;

/**
 * Turns Base64 text back into its bytes.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
