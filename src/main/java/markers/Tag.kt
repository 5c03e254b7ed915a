/*
 * Memberless root marker that the other marker interfaces extend, directly or indirectly.
 */
package markers

interface Tag
