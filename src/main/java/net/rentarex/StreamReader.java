/*
 * Declares a byte source that reads into a caller's buffer and reports availability.
 */
package net.rentarex;

public interface StreamReader {

    boolean isAvailable();

    int read(byte[] buffer);
}
