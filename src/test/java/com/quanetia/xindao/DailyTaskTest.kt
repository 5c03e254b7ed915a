/*
 * Opens the daily tasks from a push link and checks the labels of a finished and an unfinished
 * task. Receiving the finished one marks it as received, shows the reward dialog and raises the
 * backend's shell count to 20.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.GrowthEndpoints
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DailyTaskTest {

    @get:Rule
    val backend = Backend()

    /**
     * Scans only laid-out rows and returns null when no row has that title yet, which is why the
     * awaits test it against null.
     */
    private fun RecyclerView.row(title: String): View? = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.tv_task_title).text == title }

    /**
     * Each row's receive button; its text reflects the task's state.
     */
    private fun View.button() = findViewById<TextView>(R.id.btn_receive)

    @Test
    fun aFinishedTasksShellsAreReceivedOnceAndAnUnfinishedOneWaits() {
        backend.login("13900040001")
        open("/home/app_home")
        val list = openedByPush("xindao://jumpPage/daily_task/main").findViewById<RecyclerView>(R.id.rv_task)
        await { list.row("登录心岛") != null }
        // The unfinished task is checked before anything is tapped; its button text marks it as
        // unfinished.
        assertEquals("未完成", list.row("分享漫画")!!.button().text)
        assertEquals("领取", list.row("登录心岛")!!.button().text)
        list.row("登录心岛")!!.button().tap()
        await { list.row("登录心岛")?.button()?.text == "已领取" }
        // Looks at every dialog shown so far, since the reward dialog is not necessarily the
        // latest one.
        await { ShadowDialog.getShownDialogs().any { it.isShowing && "奖励领取成功" in it.window!!.decorView.texts() } }
        // Twenty shells on the backend after the one receive.
        assertEquals(20, GrowthEndpoints.of(backend.server).shells("13900040001"))
    }
}
