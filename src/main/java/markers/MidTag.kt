/*
 * Memberless marker extending Tag directly; SubTag and its subtypes build on it.
 */
package markers

interface MidTag : Tag
