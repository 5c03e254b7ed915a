/*
 * Robolectric tests drive the mood editor through the app's screens against the stub server held
 * by the `backend` rule. Each test logs one phone in and walks the editor's steps: pick a mood,
 * pass the next list, write the text. It then taps publish and checks the screen or the server's
 * record. `editorAtItsText` walks these steps from the router for the tests that only care about
 * the text step. `item` finds a list row by the text it shows, so taps land on the row rather than
 * on its inner label.
 */
package com.quanetia.xindao

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.PostEndpoints
import com.quanetia.xindao.feature.base.dialog.SensitiveTipsDialog
import com.quanetia.xindao.route.path.MoodRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MoodEditorTest {

    /**
     * The endpoint helpers read what was published through `backend.server`, so the final checks
     * look at the server and not only at the screen.
     */
    @get:Rule
    val backend = Backend()

    /**
     * The same phone logs in and is then the key under which `PostEndpoints.moodsOf` looks up the
     * published moods.
     */
    private val phone = "13900470003"

    @Test
    fun aMoodPickedAndWrittenIsPublished() {
        backend.login(phone)
        val home = open("/home/main")
        // Home's mood button opens the warehouse, and its publish icon opens the editor; each
        // `started` gives back the activity its block launched, which is then searched for views.
        val warehouse = started { home.findViewById<View>(R.id.iv_btn_mood).tap() }
        val editor = started { warehouse.findViewById<View>(R.id.iv_publish).tap() }
        // Mood rows are bound after the editor loads them, so the row is awaited before the tap.
        await { editor.item("开心") != null }
        editor.item("开心")!!.tap()
        assertEquals("开心", editor.findViewById<TextView>(R.id.iv_select_mood_text).text.toString())
        // The same `btn` id advances every step: this tap leaves the mood step, and the one after
        // the second list's pick reaches the text step.
        editor.findViewById<View>(R.id.btn).tap()
        await { editor.item("工作") != null }
        editor.item("工作")!!.tap()
        editor.findViewById<View>(R.id.btn).tap()
        await { editor.findViewById<EditText>(R.id.et_content) != null }
        // The spaces around the text are there to test trimming: the server record checked at the
        // end holds the text without them.
        editor.findViewById<EditText>(R.id.et_content).setText("  海风很轻  ")
        // the second container of the panel, the shell
        val containers = editor.findViewById<RecyclerView>(R.id.rv_container)
        // A view holder exists only once the list has laid that position out, so it is awaited
        // before its item view is tapped.
        await { containers.findViewHolderForAdapterPosition(1) != null }
        containers.findViewHolderForAdapterPosition(1)!!.itemView.tap()
        editor.findViewById<View>(R.id.btn_publish).tap()
        // The success page's line names both the chosen container and the mood, so waiting on it
        // confirms both reached the publish before the server is read.
        await { editor.findViewById<TextView>(R.id.tv_desc)?.text?.toString() == "心情已放入 贝壳，归入 开心" }
        // The record lists the mood's tag, the container and the trimmed text, in that order.
        assertEquals(listOf("m2 shell 海风很轻"), PostEndpoints.moodsOf(backend.server, phone))
    }

    @Test
    fun theSuccessPageTypesTheMoodsLineCharacterByCharacter() {
        val editor = editorAtItsText("开心")
        editor.findViewById<EditText>(R.id.et_content).setText("海风很轻")
        // the texts the success page's line shows, from the moment its view is made
        val typed = mutableListOf<String>()
        // Registered before publishing, so the listener is attached as soon as the success
        // fragment's view exists and no early text change is missed; `true` also covers nested
        // fragments.
        editor.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // The safe call skips fragment views that have no such line; each text change is
                // recorded.
                v.findViewById<TextView>(R.id.tv_mood_desc)?.doAfterTextChanged { typed += it.toString() }
            }
        }, true)
        editor.findViewById<View>(R.id.btn_publish).tap()
        // The typed line is a fixed text, not the one written in the editor.
        await { typed.lastOrNull() == "今天的浪花在笑" }
        // `distinct` drops repeated states, so the check is that each of the seven characters is
        // added once, in order.
        assertEquals(listOf("今", "今天", "今天的", "今天的浪", "今天的浪花", "今天的浪花在", "今天的浪花在笑"), typed.distinct())
    }

    @Test
    fun anEmptyMoodOrOneWithWordsFriendsMayNotSeeIsNotPublished() {
        val editor = editorAtItsText("平静")
        // Publishing with the text still empty must only show the prompt toast.
        editor.findViewById<View>(R.id.btn_publish).tap()
        await { "写点什么吧" in toasts() }
        // This text holds words that the editor treats as sensitive, so the next publish shows the
        // sensitive-tips dialog instead.
        editor.findViewById<EditText>(R.id.et_content).setText("加我微信号聊聊")
        editor.findViewById<View>(R.id.btn_publish).tap()
        await { ShadowDialog.getLatestDialog() is SensitiveTipsDialog }
        // Neither attempt reached the server.
        assertTrue(PostEndpoints.moodsOf(backend.server, phone).isEmpty())
    }

    /** The mood editor, opened by the logged-in user, with [mood] picked and the next step passed, at its text. */
    private fun editorAtItsText(mood: String): FragmentActivity {
        backend.login(phone)
        // The router opens the editor directly, without passing through home or the warehouse.
        val editor = started { MoodRouter.openMood() }
        await { editor.item(mood) != null }
        editor.item(mood)!!.tap()
        editor.findViewById<View>(R.id.btn).tap()
        await { editor.item("工作") != null }
        // This second tap comes once the next list's row exists and passes that step without
        // picking a row.
        editor.findViewById<View>(R.id.btn).tap()
        await { editor.findViewById<EditText>(R.id.et_content) != null }
        return editor
    }

    /** The list item (a RecyclerView's child) that shows [text], or null. */
    private fun Activity.item(text: String): View? {
        // Depth-first search: a text view matches only on exact text, and a group returns the
        // first match among its children in order. When two labels carry the same text, the
        // earlier one in tree order wins.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The search covers only this activity's window, from its decor view down.
        var view = find(window.decorView) ?: return null
        // Climbs from the label until the view's parent is a RecyclerView, which makes that view
        // the row; e.g. label → row layout → list returns the row layout. When no such parent
        // exists, the cast fails at the top of the tree and null is returned.
        while (view.parent !is RecyclerView) view = view.parent as? View ?: return null
        return view
    }
}
