/*
 * Shows a fixed notice in the BaseMdrDialog style telling new residents they may post only 3
 * danmaku on their first day, with a confirm button that cancels the dialog. onCreate sets the
 * text and the button label, overriding whatever the shared tips layout holds.
 */
package com.quanetia.xindao.bgmusic.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.bgmusic.R

class FirstDayTipsDialog(context: Context): Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_bgmusic_dialog_tips)
        findViewById<AppCompatTextView>(R.id.tv_content).setText("亲爱的岛友，为了维护心岛的温暖氛围\n" +
                "新居民在登岛第一天只能发布3条弹幕")
        findViewById<Button>(R.id.btn_confirm).run {
            setText("今天先看弹幕吧")
            ViewClickBinder.bindClick(this) {
                cancel()
            }
        }
    }
}
