package com.quanetia.xindao

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.quanetia.xindao.splash.SplashAct
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the app under Robolectric from the manifest's launcher with
 * the backend stand-in on 127.0.0.1, waits out the splash, prints which activity and fragment show
 * and writes the screen to target/start/screen.png. Not a test: surefire runs it only when asked
 * for it by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @get:Rule
    val backend = Backend()

    @Test
    fun start() {
        println("backend stand-in at ${backend.server.baseUrl()}")
        var activity: FragmentActivity = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        report(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        val next = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<FragmentActivity>, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
        }
        report(activity)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/screen.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to ${file.absolutePath}")
    }

    private fun report(activity: FragmentActivity) {
        val fragments = activity.supportFragmentManager.fragments.flatMap { f ->
            if (f is NavHostFragment) f.childFragmentManager.fragments else listOf(f)
        }
        println("showing: ${activity.javaClass.simpleName}, fragments: ${fragments.joinToString { it.javaClass.simpleName }}")
    }
}
