/*
 * Marker interface with no members, extending SubTag and thereby MidTag and Tag.
 */
package markers

interface AltSubTag : SubTag
