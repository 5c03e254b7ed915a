/*
 * Declares a key and value pair that NetworkRequest keeps in its params list.
 */
package net.rentarex;

public interface RequestParam {

    String getKey();

    String getValue();
}
