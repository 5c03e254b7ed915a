/*
 * Declares a memberless interface that types can implement purely as a tag.
 */
package app.general

interface EmptyMarker
