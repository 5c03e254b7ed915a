package com.quanetia.cookielib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class StreamUtils {

    // Constants
    //-----------------------------------------------------------------------
    /**
     * Represents the end-of-file (or stream).
     */
    public static final int EOF = -1;

    private static final int SMALL_BUFFER_SIZE = 2048;

    /**
     * The default buffer size used for copying.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    /**
     * Copy all bytes from a large (over 2GB) <code>InputStream</code> to an
     * <code>OutputStream</code> using the given buffer.
     * <p>
     * This method buffers the input internally, so there is no need to use a
     * <code>BufferedInputStream</code>.
     *
     * @param input the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @param buffer the buffer to use for the copy
     * @return the number of bytes copied
     * @throws NullPointerException if the input or output is null
     * @throws IOException if an I/O error occurs
     */
    public static long copyStreamWithBuffer(InputStream input,
                                            OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n;

        // Only the n bytes actually read are written, so a short read never copies stale buffer
        // content. The count is a long, so copies over 2 GB do not overflow.
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static long copyReaderWithBuffer(Reader input, Writer output, char[] buffer)
            throws IOException {
        long count = 0;
        int n;

        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * A null stream does nothing and close failures are swallowed, so this can sit in a finally
     * block without hiding an earlier exception.
     */
    public static void closeQuietly(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (Exception ioe) {
            // ignore
        }
    }

    /**
     * Each call allocates a fresh 4096-char buffer. Neither side is closed or flushed here, so the
     * caller still owns both.
     */
    public static long copyReader(Reader input, Writer output) throws IOException {
        final char[] buffer = new char[DEFAULT_BUFFER_SIZE];
        return copyReaderWithBuffer(input, output, buffer);
    }

    /**
     * -1 means more than Integer.MAX_VALUE chars were copied. The copy has already finished by
     * then, so -1 only says the count does not fit in an int.
     */
    public static int copyReaderToInt(Reader input, Writer output) throws IOException {
        long count = copyReader(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * As with the reader variant, -1 is returned after the full copy when the byte count exceeds
     * Integer.MAX_VALUE.
     */
    public static int copyStreamToInt(InputStream input, OutputStream output) throws IOException {
        long count = copyStream(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * A negative bufferSize throws NegativeArraySizeException before anything is read.
     */
    public static long copyStreamWithBufferSize(InputStream input, OutputStream output,
                                                int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        return copyStreamWithBuffer(input, output, buffer);
    }

    public static void closeQuietly(InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception ioe) {
            // ignore
        }
    }

    public static void closeQuietly(BufferedReader reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (Exception ioe) {
            // ignore
        }
    }

    /**
     * Copy all bytes from a large (over 2GB) <code>InputStream</code> to an
     * <code>OutputStream</code>.
     * <p>
     * This method buffers the input internally, so there is no need to use a
     * <code>BufferedInputStream</code>.
     * <p>
     * The buffer size is given by {@link #DEFAULT_BUFFER_SIZE}.
     *
     * @param input the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @return the number of bytes copied
     * @throws NullPointerException if the input or output is null
     * @throws IOException if an I/O error occurs
     */
    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        return copyStreamWithBufferSize(input, output, DEFAULT_BUFFER_SIZE);
    }
}
