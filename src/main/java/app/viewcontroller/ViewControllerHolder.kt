/*
 * Wraps a ViewController in a new FrameLayout and stores the controller as a tag on it, so
 * findViewController can read it back from that layout.
 */
package app.viewcontroller

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quanetia.cookielib.appContext
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.util.R

/**
 * 创建一个新的 holder，并通过 tag 保存 viewController
 * - 便于从 view 获取 controller
 */

fun ViewController.createHolderLayout(context: Context? = ownerContext()): ViewGroup = FrameLayout(context ?: appContext()).apply {
    attachTo(this)
    setTag(R.id.holder_view_controller, this@createHolderLayout)
}

fun createHolderLayout(controller: ViewController): ViewGroup = controller.createHolderLayout()

/**
 * Returns null when the tag is absent or not a ViewController.
 */
fun View.findViewController() = getTag(R.id.holder_view_controller) as? ViewController
