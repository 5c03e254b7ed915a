/*
 * Wraps a ViewControllerPagerAdapter so subclasses only supply a page count and a controller per
 * page. The inner adapter forwards its count and controller requests to the abstract methods. When
 * a page becomes primary, it attaches that page's controller to the pager container and then
 * reports it through onControllerSelected.
 */
package com.quanetia.ui.viewpager

import android.view.ViewGroup
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.controller.ViewControllerPagerAdapter

abstract class ControllerPagerAdapter {

    private val adapter: ViewControllerPagerAdapter = object : ViewControllerPagerAdapter(false) {

        override fun getCount(): Int = getItemCount()

        override fun getController(page: Int, holderId: String): ViewController = createController(page, holderId)

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
            // setPrimaryItem receives an untyped object, so only ViewController pages are attached
            // and reported.
            if (obj is ViewController) {
                obj.attachTo(container)
                onControllerSelected(position, obj)
            }
        }
    }

    abstract fun getItemCount(): Int

    abstract fun createController(position: Int, controllerId: String): ViewController


    protected open fun onControllerSelected(position: Int, vc: ViewController) {

    }

    fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    fun getDelegatedAdapter(): ViewControllerPagerAdapter = adapter
}
