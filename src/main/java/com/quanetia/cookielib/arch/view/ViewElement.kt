package com.quanetia.cookielib.arch.view

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

/**
 * A part of a screen (fragment, view controller) that has a lifecycle, an activity and arguments.
 */
interface ViewElement : LifecycleOwner {

    val rootActivity: Activity

    fun getArguments(): Bundle?
}
