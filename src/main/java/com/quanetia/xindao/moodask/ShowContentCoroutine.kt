/*
 * After a 200 ms pause, makes the content layout opaque, fills the question and both button labels
 * from the response, then calls bindContent.
 */
package com.quanetia.xindao.moodask

import android.widget.LinearLayout
import com.quanetia.xindao.entity.mood.MoodAskResp
import com.ruffian.library.widget.RTextView
import kotlinx.coroutines.delay

suspend fun MoodAskDialog.showContent(resp: MoodAskResp) {
    // If the coroutine is cancelled during this pause, none of the view updates below run.
    delay(200)
    (findCachedViewById(R.id.ll_content) as LinearLayout).alpha = 1f
    (findCachedViewById(R.id.tv_content) as RTextView).text = resp.askText
    (findCachedViewById(R.id.btn_op1) as RTextView).text = resp.chooseText
    (findCachedViewById(R.id.btn_op2) as RTextView).text = resp.recommendText
    bindContent(resp)
}
