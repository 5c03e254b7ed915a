package com.quanetia.xindao.widget.guide

import android.app.Activity
import com.quanetia.xindao.widget.guide.core.Controller
import com.quanetia.xindao.widget.guide.model.GuidePage

/** Builds a guide over an activity: its label, whether it shows again, and its pages. */
class NewbieGuide private constructor(private val activity: Activity) {

    private var label = ""
    private var alwaysShow = false
    private val pages = ArrayList<GuidePage>()

    fun setLabel(label: String) = apply { this.label = label }

    fun alwaysShow(always: Boolean) = apply { alwaysShow = always }

    fun addGuidePage(page: GuidePage) = apply { pages.add(page) }

    fun build() = Controller(activity, label, alwaysShow, pages)

    companion object {
        fun with(activity: Activity) = NewbieGuide(activity)
    }
}
