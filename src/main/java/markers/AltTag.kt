/*
 * Marker interface with no members that extends Tag directly.
 */
package markers

interface AltTag : Tag
