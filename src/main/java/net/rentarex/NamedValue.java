/*
 * Declares a read-only name and value pair, used for request headers and params.
 */
package net.rentarex;

public interface NamedValue {

    String getName();

    String getValue();
}
