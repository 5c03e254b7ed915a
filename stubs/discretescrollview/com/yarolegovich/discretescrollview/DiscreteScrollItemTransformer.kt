// Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer (com.yarolegovich.discretescrollview),
// which Maven Central does not serve.
package com.yarolegovich.discretescrollview

import android.view.View

fun interface DiscreteScrollItemTransformer {
    /** [position]: the item's offset from the centre, in item widths (0 centred, -1 one to the left). */
    fun transformItem(item: View, position: Float)
}
