/*
 * Marker interface with no members, extending AltTag and through it Tag.
 */
package markers

interface DeeperTag : AltTag
