/*
 * Shows a horizontal row of same-sized icons inside a frame. The lazily built LinearLayout is
 * attached in init, and updateIcons fills it with one ImageView per unit of total, giving the
 * first total minus used icons one drawable and the rest another.
 */
package com.quanetia.xindao.dailychallenge.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.dailychallenge.R

class AbsentContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val icSize: Int by lazy {
        dpToPxRounded(18)
    }
    private val container: LinearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
    }

    init {
        addView(container, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * Each icon adds itself to the container with 0.5 dp margins on both sides.
     */
    private fun createIconView(size: Int): ImageView = ImageView(context).apply {
        val lp = LinearLayout.LayoutParams(size, size)
        lp.leftMargin = 0.5f.dipToPx.toInt()
        lp.rightMargin = 0.5f.dipToPx.toInt()
        container.addView(this, lp)
    }

    /**
     * Children are rebuilt only when their count differs from total, so a new icHeight with the
     * same total keeps the old sizes. With total 5 and used 2, validCount is 3, so indices 0 to 2
     * get the valid drawable and 3 to 4 the used one. If used exceeds total, every icon is marked
     * used.
     */
    fun updateIcons(total: Int, used: Int = 0, icHeight: Int = icSize) {
        if (container.childCount != total) {
            container.removeAllViewsInLayout()
            repeat(total) {
                createIconView(icHeight)
            }
        }
        val validCount = total - used
        for (index: Int in 0 until container.childCount) {
            if (index < validCount) {
                (container.getChildAt(index) as ImageView).setImageResource(R.drawable.ic_challenge_absent_validate)
            } else {
                (container.getChildAt(index) as ImageView).setImageResource(R.drawable.ic_challenge_absent_used)
            }
        }
    }


}
