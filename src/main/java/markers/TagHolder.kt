/*
 * Memberless marker extending Tag, with a nested Option marker that also extends Tag.
 */
package markers

interface TagHolder : Tag {

    interface Option : Tag
}
