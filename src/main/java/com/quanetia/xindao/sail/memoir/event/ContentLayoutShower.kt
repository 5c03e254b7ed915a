/*
 * Each call to run hides the activity's content layout by calling makeInvisible on it, whatever
 * the method's name suggests.
 */
package com.quanetia.xindao.sail.memoir.event

import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.makeInvisible
import com.quanetia.xindao.sail.R

class ContentLayoutShower(private val act: EventDetailAct) {

    fun run() {
        act.findViewById<ConstraintLayout>(R.id.cls_content).makeInvisible()
    }

}
