/*
 * Memberless marker extending MidTag; AltSubTag and DeepTag extend it in turn.
 */
package markers

interface SubTag : MidTag
