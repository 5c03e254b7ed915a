// Stand-in for DiscreteScrollView's ScaleTransformer (com.yarolegovich.discretescrollview.transform),
// which Maven Central does not serve: items shrink towards minScale as they leave the centre.
package com.yarolegovich.discretescrollview.transform

import android.view.View
import com.yarolegovich.discretescrollview.DiscreteScrollItemTransformer
import kotlin.math.abs
import kotlin.math.min

class ScaleTransformer private constructor(private val minScale: Float) : DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        val scale = 1f - (1f - minScale) * min(abs(position), 1f)
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var minScale = 0.8f

        fun setMinScale(scale: Float) = apply { minScale = scale }

        fun build() = ScaleTransformer(minScale)
    }
}
