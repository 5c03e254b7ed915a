/*
 * Forwards each ViewPager2 page selection to the view model's pageSelectListeners through
 * notifySelected.
 */
package com.quanetia.xindao.groupware

import androidx.viewpager2.widget.ViewPager2

internal class PageChangeListener(private val dialog: BlackboardEditDialog) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) = dialog.getViewModel().pageSelectListeners.notifySelected(position)
}
