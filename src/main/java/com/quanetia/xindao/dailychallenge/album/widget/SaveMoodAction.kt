/*
 * Callback that passes the held mood bean to saveMood on the controller's view model each time it
 * is invoked.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import com.quanetia.xindao.entity.mood.MoodBean

class SaveMoodAction(
    private val vc: MyDailyContentVC,
    private val bean: MoodBean
) : () -> Unit {
    override fun invoke() {
        vc.viewModel.saveMood(bean)
    }
}
