/*
 * Callback that opens mood publishing with type 1 from the controller's activity, with no extras
 * argument.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import com.quanetia.xindao.route.path.RouteNavigator

class NavigateHomeAction(private val vc: MyDailyContentVC) : () -> Unit {
    override fun invoke() {
        RouteNavigator.publishMood(type = 1, context = vc.activity)
    }
}
