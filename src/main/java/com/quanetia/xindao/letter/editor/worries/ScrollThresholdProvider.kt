/*
 * Function object returning 10 dp converted to a rounded pixel count on each call.
 */
package com.quanetia.xindao.letter.editor.worries

import com.quanetia.util.dpToPxRounded

private object ScrollThresholdProvider : () -> Int {

    override fun invoke() = dpToPxRounded(10)
}
