package com.quanetia.util

import android.view.ViewGroup
import com.quanetia.cookielib.arch.controller.ViewController

// Forms under which the code puts a view controller into a container.

/** Puts [vc]'s view into [container] (see ViewController.attachTo). */
fun addVC(vc: ViewController, container: ViewGroup) = vc.attachTo(container)

fun <T : ViewController> T.setup(container: ViewGroup): T = apply { attachTo(container) }

@JvmName("attachToContainer")
fun <T : ViewController> T.attachTo(container: ViewGroup): T = apply { attachTo(container) }
