/*
 * Shows the activity's layoutToShow and then hides layoutToHide; each step is skipped when that
 * layout is null.
 */
package com.quanetia.xindao.bgmusic.scene

import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible

internal class UpdateLayoutsAction(private val act: MusicSceneAct) : () -> Unit {

    override fun invoke() {
        act.layoutToShow?.makeVisible()
        act.layoutToHide?.makeGone()
    }
}
