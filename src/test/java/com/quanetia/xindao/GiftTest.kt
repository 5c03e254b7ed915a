/*
 * Sends a gift from one account to another through the warm gift send dialog and checks it on the
 * receiver's list. The dialog comes from ARouter as a DialogFragmentProvider hosted in a bare
 * FragmentActivity. The test taps a gift by its label, fills in the greeting and sends. It then
 * waits for the dialog to leave and for a GiftInfoDialog to show the greeting. Finally the
 * receiver logs in, and the home, opened with jump code 104, starts the gift list activity, whose
 * received list is found by received().
 */
package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanetia.xindao.gift.GiftInfoDialog
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.getUserInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GiftTest {

    @get:Rule
    val backend = Backend()

    /**
     * Returns the first rv_gift list among the pager's current child pages whose adapter has
     * items, or null while none has. Only pages the pager has already created are searched.
     */
    private fun android.app.Activity.received(): RecyclerView? {
        val pager = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        return (0 until pager.childCount).mapNotNull { pager.getChildAt(it).findViewById<RecyclerView>(R.id.rv_gift) }
            .firstOrNull { it.adapter?.itemCount ?: 0 > 0 }
    }

    @Test
    fun aWarmGiftSentShowsOnTheReceiversList() {
        backend.login("13900080031")
        // The receiving account's uuid, read while that account is logged in.
        val receiver = getUserInfo()!!.uuid!!
        backend.login("13900080032")
        // the send dialog, opened as the sail panel opens it: the receiver's uuid under extras_arg
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = ARouter.getInstance().build("/warm_gift/dialog_send").navigation() as DialogFragmentProvider
        val dialog = provider.create(host) { putString("extras_arg", receiver) } as DialogFragment
        dialog.show(host.supportFragmentManager, dialog.javaClass.name)
        // pick a gift from the shelves, write the greeting, send
        await { dialog.view?.withText("一束花") != null }
        (dialog.requireView().withText("一束花")!!.parent as View).tap()
        await { dialog.view?.findViewById<EditText>(R.id.et_greeting) != null }
        dialog.requireView().findViewById<EditText>(R.id.et_greeting).setText("晚安")
        dialog.requireView().findViewById<View>(R.id.tv_send).tap()
        // The send dialog must remove itself after the send before the greeting is checked.
        await { !dialog.isAdded }
        // the sent gift shows with its greeting
        await { host.supportFragmentManager.fragments.filterIsInstance<GiftInfoDialog>().firstOrNull()?.view?.findViewById<TextView>(R.id.tv_greeting)?.text?.toString() == "晚安" }
        backend.login("13900080031")
        // the home hands a gift notice (jump 104) on to the gift list
        val home = open("/home/app_home") { withInt("extras_arg", 104) }
        // The condition waits until the home has queued an activity start, and the activity
        // started is returned as page.
        val page = started { await { shadowOf(home).peekNextStartedActivity() != null } }
        // the received page, the first of the pager's two lists
        await { page.received()?.getChildAt(0)?.findViewById<TextView>(R.id.tv_desc)?.text?.toString() == "晚安" }
        // The received list must hold exactly one gift, the one just sent.
        assertEquals(1, (page.received()!!.adapter as BaseQuickAdapter<*, *>).data.size)
    }
}
