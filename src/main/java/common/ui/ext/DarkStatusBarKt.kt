package common.ui.ext

import android.app.Activity
import com.quanetia.ui.ViewClickBinder

/** Lays the activity out under a transparent status bar, with the light icons a dark page needs. */
fun Activity.hideDarkStatusBar() = ViewClickBinder.applyStatusBarStyle(this, 0, false)
