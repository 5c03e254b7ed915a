/*
 * Opens the egg store dialog as a router caller would. ARouter resolves the path to a
 * DialogFragmentProvider, which builds the dialog for a bare FragmentActivity with a JSON array of
 * egg ids under extras_data. Once the dialog is shown, the test waits for three list rows. It then
 * checks their names and their new marks against the order that the named id should impose.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EggTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theEggStorePutsTheNamedEggFirstAndFillsItsRow() {
        backend.login("13900080061")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = ARouter.getInstance().build("/nightTalk/eggStoreDialog").navigation() as DialogFragmentProvider
        // The block writes into the dialog's argument Bundle. The value is a JSON array holding
        // one egg id, and that egg is expected to come first.
        val dialog = provider.create(host) { putString("extras_data", "[\"e2\"]") } as DialogFragment
        dialog.show(host.supportFragmentManager, dialog.javaClass.name)
        // dialog.view stays null until the fragment has created its view, hence the safe calls.
        // The list is read only once it has laid out all three rows.
        await { dialog.view?.findViewById<RecyclerView>(R.id.rv_list)?.childCount == 3 }
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_list)
        val names = (0 until 3).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        // two eggs and a blank place that fills the row of three
        assertEquals(listOf("月光蛋", "小云蛋", ""), names)
        // only the new egg wears the mark
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), (0 until 3).map { list.getChildAt(it).findViewById<View>(R.id.tv_new).visibility })
    }
}
