/*
 * Marker interface with no members, a further subtype of SubTag.
 */
package markers

interface DeepTag : SubTag
