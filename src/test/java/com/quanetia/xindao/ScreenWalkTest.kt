package com.quanetia.xindao

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quanetia.xindao.login.ui.LoginInfo2Frag
import com.quanetia.xindao.login.ui.LoginInfoFrag
import com.quanetia.xindao.login.ui.PrivacyConfirmDialog
import com.quanetia.xindao.splash.SplashAct
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: each tap is a touch at the middle of the
 * control, sent to its window as a finger's would be. On each screen and dialog on the way every control
 * shown (a clickable or editable view) must have a size, lie on the screen (or in a list, pager or scroll
 * view that brings it there) and be reached by a touch at its middle. Each screen's views and places are
 * printed, and its picture is written to target/walk/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenWalkTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aNewUserReachesTheFirstScreensControlsByTouch() {
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        val enter = awaitView(splash) { it.withText("走近") }
        checkScreen(splash.window.decorView, "guide")
        touch(enter)
        touch(awaitView(splash) { it.withText("登岛") })
        val login = next()
        val terms = login.supportFragmentManager.fragments.filterIsInstance<PrivacyConfirmDialog>().single()
        checkScreen(terms.dialog!!.window!!.decorView, "privacy terms")
        touch(terms.requireView().findViewById(R.id.btn_right))
        checkScreen(login.window.decorView, "login")
        type(login.findViewById(R.id.et_phone), phone)
        touch(login.findViewById(R.id.btn_send))
        await { login.findViewById<View>(R.id.btn_login).isEnabled }
        type(login.findViewById(R.id.et_captcha), backend.server.lastCaptcha(phone))
        touch(login.findViewById(R.id.btn_login))
        await { login.findViewById<View>(R.id.fl_info).isShown }
        val host = login.supportFragmentManager.findFragmentById(R.id.fl_info) as NavHostFragment
        val step = { host.childFragmentManager.primaryNavigationFragment }
        await { step() is LoginInfoFrag }
        checkScreen(login.window.decorView, "profile", step()!!.requireView())
        touch(step()!!.requireView().findViewById(R.id.btn_time))
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        checkScreen(date.window!!.decorView, "birthday")
        date.updateDate(2001, 4, 20)
        touch(date.getButton(DialogInterface.BUTTON_POSITIVE))
        touch(step()!!.requireView().findViewById(R.id.rb_female))
        touch(step()!!.requireView().findViewById(R.id.btn_confirm))
        await { step() is LoginInfo2Frag }
        checkScreen(login.window.decorView, "profile name", step()!!.requireView())
        val info = step()!!
        touch(info.requireView().findViewById(R.id.et_nickname))
        checkScreen(login.window.decorView, "nickname", info.childFragmentManager.fragments.single().requireView())
        type(info.requireView().findViewById(R.id.et_modify), "小岛主")
        touch(info.requireView().findViewById(R.id.btn_modify_confirm))
        val join = info.requireView().findViewById<View>(R.id.btn_join)
        await { join.isEnabled && info.childFragmentManager.fragments.isEmpty() }
        touch(join)
        await { login.isFinishing }
        val home = next()
        checkScreen(home.window.decorView, "home")
        val drawer = home.findViewById<DrawerLayout>(R.id.home_drawer)
        val slider = home.findViewById<View>(R.id.home_slider)
        for (item in listOf(R.id.slider_menu_edit, R.id.slider_header, R.id.mine_menu_message, R.id.mine_menu_feedback)) {
            touch(home.findViewById(R.id.home_avatar))
            slides(drawer) { drawer.isDrawerOpen(slider) }
            checkScreen(home.window.decorView, "drawer", slider)
            touch(home.findViewById(item))
            val opened = next()
            checkScreen(opened.window.decorView, opened.javaClass.simpleName)
            if (item == R.id.mine_menu_message) tabs(opened, "互动", "群岛")
            slides(drawer) { !drawer.isDrawerVisible(slider) }
        }
        touch(home.findViewById(R.id.home_avatar))
        slides(drawer) { drawer.isDrawerOpen(slider) }
        touch(home.findViewById(R.id.mine_menu_logout))
        checkDialog("logout")
        drawer.closeDrawer(slider)
        slides(drawer) { !drawer.isDrawerVisible(slider) }
        for (button in listOf(R.id.iv_btn_mood, R.id.iv_btn_discover, R.id.iv_btn_container)) {
            touch(home.findViewById(button))
            val opened = next()
            checkScreen(opened.window.decorView, opened.javaClass.simpleName)
            if (button == R.id.iv_btn_discover) tabs(opened, "关注", "话题")
            if (button == R.id.iv_btn_mood) {
                touch(opened.window.decorView.withText("更多挑战")!!)
                next().let { checkScreen(it.window.decorView, it.javaClass.simpleName) }
            }
        }
        for (button in listOf(R.id.home_calendar, R.id.home_cat)) {
            touch(home.findViewById(button))
            checkDialog(home.resources.getResourceEntryName(button))
        }
        touch(home.findViewById(R.id.iv_btn_publish))
        val ring = home.findViewById<View>(R.id.view_mood_add)
        await { ring.isShown }
        checkScreen(home.window.decorView, "mood ring", ring)
        assertTrue(faults.joinToString("\n"), faults.isEmpty())
    }

    private val faults = mutableListOf<String>()

    /**
     * Awaits [done] while the drawer slides, and lets the slide end: it moves on draw passes, which the test
     * makes (a slide left unfinished takes the next touches).
     */
    private fun slides(drawer: DrawerLayout, done: () -> Boolean) {
        await { drawer.computeScroll(); done() }
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            drawer.computeScroll()
        }
    }

    /** Checks the dialog that the last touch showed, and closes it. */
    private fun checkDialog(name: String) {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("$name shows no dialog", dialog?.isShowing == true)
        checkScreen(dialog.window!!.decorView, name)
        dialog.dismiss()
    }

    private val phone = "13800003333"

    /** The screen that the last touch started, set up. */
    private fun next(): FragmentActivity = started {
        await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
    }

    /** Touches each tab of [screen] by its word and checks the screen it shows. */
    private fun tabs(screen: FragmentActivity, vararg words: String) = words.forEach {
        touch(screen.window.decorView.withText(it)!!)
        checkScreen(screen.window.decorView, "${screen.javaClass.simpleName} $it")
    }

    /** Touches [field] and types [text] into it. */
    private fun type(field: EditText, text: String) {
        touch(field)
        field.setText(text)
    }

    private fun awaitView(screen: FragmentActivity, find: (View) -> View?): View {
        var found: View? = null
        await { found = find(screen.window.decorView); found != null }
        return found!!
    }

    /** Touches the middle of [view]'s shown part, as a finger does, a moment after the last touch. */
    private fun touch(view: View) {
        val shown = Rect()
        assertTrue("${view.describe()} is not on the screen", view.getGlobalVisibleRect(shown))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = view.rootView
        val reached = root.touchedAt(shown.centerX(), shown.centerY())
        assertTrue("a touch on ${view.describe()} reaches ${reached?.describe()}", reached.isIn(view))
        val time = SystemClock.uptimeMillis()
        val x = shown.exactCenterX()
        val y = shown.exactCenterY()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Prints the views under [root] with their places, writes its picture, and fails on a control shown
     * in [part] (the whole window, or what shows over the rest of it) that has no size, lies off the screen,
     * or that a touch at its middle doesn't reach.
     */
    private fun checkScreen(root: View, name: String, part: View = root) {
        shadowOf(Looper.getMainLooper()).idle()
        println("== $name")
        val found = mutableListOf<String>()
        part.walk { view, depth ->
            val at = IntArray(2).also(view::getLocationOnScreen)
            println("  ".repeat(depth) + "${view.describe()} [${at[0]},${at[1]} ${view.width}x${view.height}]" +
                (if (view.isShown) "" else " hidden"))
            if (view.isShown && (view.isClickable || view is EditText) && !view.isList()) fault(view, root)?.let { found += "${view.describe()}: $it" }
        }
        val picture = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/walk/$name.png").apply { parentFile.mkdirs() }.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        this.faults += found.map { "$name: $it" }
    }

    private fun fault(control: View, root: View): String? {
        if (control.width == 0 || control.height == 0) return "0 px"
        val shown = Rect()
        if (!control.getGlobalVisibleRect(shown)) return if (control.scrollsIntoView()) null else "off the screen"
        val reached = root.touchedAt(shown.centerX(), shown.centerY())
        return if (reached.isIn(control)) null
        else "a touch at its middle reaches ${reached?.describe()}"
    }

    /** Whether [this] is [view] or lies in it: a touch that reaches it reaches [view]. */
    private fun View?.isIn(view: View) = generateSequence(this) { it.parent as? View }.any { it === view }

    /** A list or scroll view takes touches for its rows, the controls. */
    private fun View.isList() = this is RecyclerView || this is AbsListView || this is ScrollView || this is NestedScrollView

    /** Whether [this] lies in a list, pager or scroll view, or a closed drawer, that brings it on the screen. */
    private fun View.scrollsIntoView(): Boolean = generateSequence(parent as? View) { it.parent as? View }.any {
        it.isList() || it is HorizontalScrollView || it is ViewPager || (it.parent is DrawerLayout && (it.layoutParams as DrawerLayout.LayoutParams).gravity != Gravity.NO_GRAVITY)
    }

    /** The view that handles a touch at ([x], [y]) of the window, as the views hand it on: the top child first. */
    private fun View.touchedAt(x: Int, y: Int): View? {
        if (this is ViewGroup) {
            val children = (0 until childCount).map(::getChildAt).withIndex().sortedWith(compareBy({ it.value.z }, { it.index }))
            for (child in children.reversed().map { it.value }) {
                val shown = Rect()
                if (child.visibility == View.VISIBLE && child.getGlobalVisibleRect(shown) && shown.contains(x, y)) {
                    child.touchedAt(x, y)?.let { return it }
                }
            }
        }
        return takeIf { isClickable || isLongClickable || this is EditText }
    }

    private fun View.walk(depth: Int = 0, visit: (View, Int) -> Unit) {
        visit(this, depth)
        if (this is ViewGroup) (0 until childCount).forEach { getChildAt(it).walk(depth + 1, visit) }
    }

    private fun View.describe(): String {
        val id = if (id == View.NO_ID) "" else "#" + runCatching { resources.getResourceEntryName(id) }.getOrDefault("$id")
        val text = (this as? android.widget.TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        return javaClass.simpleName + id + text
    }
}
