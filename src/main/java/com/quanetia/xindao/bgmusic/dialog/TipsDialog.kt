/*
 * Shows a fixed etiquette notice in the BaseMdrDialog style asking residents to post politely and
 * avoid spam, friend-seeking, self-harm content and abuse. Its confirm button cancels the dialog.
 * onCreate replaces the text of the tips layout, which FirstDayTipsDialog also uses.
 */
package com.quanetia.xindao.bgmusic.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.bgmusic.R

class TipsDialog(context: Context): Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_bgmusic_dialog_tips)
        findViewById<AppCompatTextView>(R.id.tv_content).setText("亲爱的心岛居民，发言请保持礼貌善良\n" +
                "请勿发布灌水、扩列交友、自残/自杀、谩骂他人的信息")
        findViewById<Button>(R.id.btn_confirm).run {
            setText("我明白了")
            ViewClickBinder.bindClick(this) {
                cancel()
            }
        }
    }
}
