package com.quanetia.xindao.feature.base.ui.dialog

import android.app.Dialog
import android.content.Context
import com.quanetia.xindao.general.R

/**
 * Plain dialog in the app's base dialog style (no title, transparent window, dimmed behind).
 */
open class BaseUiDialog(context: Context) : Dialog(context, R.style.BaseMdrDialog)
