/*
 * On each invoke, hands the captured MoodBean to selectMood on the fragment's viewModel.
 */
package com.quanetia.xindao.homediary

import com.quanetia.xindao.entity.mood.MoodBean

private class SelectMoodAction(val frag: DiaryListFrag, val bean: MoodBean) : Function0<Unit> {
    override fun invoke() {
        frag.viewModel.selectMood(bean)
    }
}
