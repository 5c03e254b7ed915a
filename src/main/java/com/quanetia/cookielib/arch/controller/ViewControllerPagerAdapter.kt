package com.quanetia.cookielib.arch.controller

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pager adapter whose pages are view controllers. A page leaving the pager is detached, and also
 * destroyed when [destroyOnRemove] is set (controllers kept by the caller need it unset).
 */
abstract class ViewControllerPagerAdapter(private val destroyOnRemove: Boolean = false) : PagerAdapter() {

    abstract fun getController(page: Int, holderId: String): ViewController

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val controller = getController(position, "page_$position")
        controller.attachTo(container)
        return controller
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val controller = obj as ViewController
        if (destroyOnRemove) controller.destroy() else controller.detach()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean =
        (obj as? ViewController)?.rootView === view
}
