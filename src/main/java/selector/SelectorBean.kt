package selector

/**
 * What SelectorFactory reads to build a selector: the colours of the default (solid) and of the
 * pressed/disabled/unchecked state, the stroke, the inset and the corners.
 */
interface SelectorBean {

    /** Per-corner radii (8 values), or null to use [cornerRadius]. */
    fun cornerRadii(): FloatArray?

    fun cornerRadius(): Int

    fun outerColor(isSolid: Boolean): Int

    fun innerColor(isSolid: Boolean): Int

    fun strokeColor(isSolid: Boolean): Int

    fun strokeWidth(): Int

    fun insetVertical(): Int

    fun hasEnabledState(): Boolean

    fun hasCheckedState(): Boolean
}
