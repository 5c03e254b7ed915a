package app.ui.ext

import android.graphics.Color
import android.view.View
import com.quanetia.cookielib.arch.view.ViewElement

/** Lays the element's screen out under a transparent status bar. */
fun ViewElement.applyImmersive() {
    val window = rootActivity.window
    window.statusBarColor = Color.TRANSPARENT
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}
