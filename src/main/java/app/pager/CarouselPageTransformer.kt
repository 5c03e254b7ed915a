/*
 * Gives a ViewPager2 a carousel look where side pages are shrunk, faded and pulled inward and the
 * centred page shows at full size. Every call sets scale, pivot, alpha and left margin from the
 * page position, blending between side values and full size while the position is within [-1, 1].
 * It then restyles the page's own children: the first child and its first child are enabled only
 * on the exactly centred page. The first child's height and vertical bias are set for the page's
 * side, and the second child is shown only on the centred page.
 */
package app.pager

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded

class CarouselPageTransformer() : ViewPager2.PageTransformer {
    /**
     * Scale and alpha used for pages at or beyond one position from centre.
     */
    private var sideScale = 0.86f
    private var sideAlpha = 0.7f
    /**
     * Fixed inward offset, reduced in transformPage by the width lost to scaling.
     */
    private val marginOffset: Float = dipToPx(105f)
    private val maxHeight: Int = dpToPxRounded(140)
    private val minHeight: Int = dpToPxRounded(60)

    /**
     * Pages must be ViewGroups with margin layout params, or the casts below throw.
     */
    override fun transformPage(page: View, position: Float) {
        val w = page.width
        val h = page.height

        // With sideScale 0.86 a side page loses 14% of its width, so margin is the fixed offset
        // minus 0.14 * w.
        val margin = marginOffset-(w * (1f - sideScale))

        when {
            // This page is way off-screen to the left.
            position < -1 -> {
                page.scaleX = sideScale
                page.scaleY = sideScale
                // Pivoting at the bottom-right corner keeps left-hand pages anchored to that
                // corner as they shrink.
                page.pivotX = w.toFloat()
                page.pivotY = h.toFloat()
                page.alpha = sideAlpha

                val lp = page.layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = (margin).toInt()
                page.layoutParams = lp
            }

            // This page is center
            position <= 1 -> { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                if(position < 0){
                    // Linear blend from sideScale at -1 to 1 at 0; at -0.5 this is 0.14 * 0.5 +
                    // 0.86 = 0.93, and alpha is 0.85.
                    val scaleFactor = (1 - sideScale) * (position + 1f) + sideScale
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                    page.pivotX = w.toFloat()
                    page.pivotY = h.toFloat()
                    page.alpha = sideAlpha + (1 - sideAlpha) * (position + 1)

                    val lp = page.layoutParams as ViewGroup.MarginLayoutParams
                    lp.leftMargin = (margin * kotlin.math.abs(position)).toInt()
                    page.layoutParams = lp
                }else{
                    val scaleFactor = (1 - sideScale) * (1f - position) + sideScale
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                    page.pivotX = w.toFloat()
                    // Right-hand pages pivot at the top-right corner instead, mirroring the
                    // vertical anchor of left-hand pages.
                    page.pivotY = 0f
                    page.alpha = sideAlpha + (1 - sideAlpha) * (1 - position)

                    val lp = page.layoutParams as ViewGroup.MarginLayoutParams
                    lp.leftMargin =  (margin * position).toInt()

                    page.layoutParams = lp
                }

            }

            // This page is way off-screen to the right.
            else -> {
                page.pivotY = 0f
                page.pivotX = w.toFloat()
                page.scaleX = sideScale
                page.scaleY = sideScale
                page.alpha = sideAlpha

                val lp = page.layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = (margin).toInt()
                page.layoutParams = lp
            }
        }

        var container = (page as ViewGroup).getChildAt(0)
        // Interaction is enabled only when the position is exactly zero, not merely near it.
        container?.isEnabled = (position == 0f)
        container.let{ c ->
            val cc = if(c is ViewGroup) c.getChildAt(0) else null
            cc?.isFocusableInTouchMode = (position == 0f)
            cc?.isEnabled = (position == 0f)
            if(container.layoutParams is ConstraintLayout.LayoutParams){
                val cp = container.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                // The inner child's height is capped at maxHeight, with minHeight used when there
                // is no inner child.
                val currentHeight = (cc?.height ?: minHeight).coerceAtMost(maxHeight)
                cp.height = when {
                    position < -1 ->
                        currentHeight
                    // Grows toward maxHeight as the page nears centre, never dropping below
                    // currentHeight; at -1 the product is 0, so currentHeight is used.
                    position < 0 ->
                        ((1 + position) * maxHeight).toInt().coerceAtLeast(currentHeight)
                    else ->
                        maxHeight
                }
                cp.verticalBias =
                    when {
                        // Left pages sit at the bottom, and centred and right pages sit at the
                        // top, matching the pivots set above.
                        position <= -1 ->
                            1f
                        position < 0 ->
                            kotlin.math.abs(position)
                        else ->
                            0f
                    }
                container.layoutParams = cp
            }
        }

        container = page.getChildAt(1)
        container?.alpha = if(position != 0f) 0f else 1f
    }
}
