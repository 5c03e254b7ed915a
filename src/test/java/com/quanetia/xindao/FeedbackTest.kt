/*
 * Follows the feedback entry from the home's mine menu to the feedback SDK's form. Under
 * Robolectric the tap only records an activity start, so the test drains the application's queue
 * of started activities for the FeedbackActivity intent and builds that activity itself. The
 * form's fields are reached by position inside the content view's first LinearLayout.
 * FeedbackAPI.sent is then read for what was submitted.
 */
package com.quanetia.xindao

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity
import com.quanetia.xindao.ui.home.HomeAct
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun feedbackFromTheMineMenuIsSentWithTheUsersPhone() {
        backend.login("13800001515")
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.mine_menu_feedback).tap()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // generateSequence stops at the first null. So first throws NoSuchElementException if no
        // FeedbackActivity start was queued, and any earlier queued starts are consumed on the
        // way.
        val intent = generateSequence { app.nextStartedActivity }.first { it.component?.className == FeedbackActivity::class.java.name }
        val form = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        // The children are taken by index: 0 is the content box, 1 is the contact box prefilled
        // with the phone, and 2 is the send button. Any change to the form's layout order shifts
        // these.
        val fields = form.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        assertEquals("13800001515", (fields.getChildAt(1) as EditText).text.toString())
        (fields.getChildAt(0) as EditText).setText("地图打不开")
        (fields.getChildAt(2) as Button).tap()
        // The content and the contact are joined by one space, both taken from the last entry
        // sent.
        assertEquals("地图打不开 13800001515", FeedbackAPI.sent.last().let { "${it.content} ${it.contact}" })
    }
}
