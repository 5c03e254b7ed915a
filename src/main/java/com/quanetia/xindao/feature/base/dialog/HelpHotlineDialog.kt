/*
 * Shows a help hotline notice with a copy button and a confirm button that closes the dialog. The
 * number comes from getHomeConfig2(), and a fixed fallback literal is used when the config value
 * is null. The number is read once when the text is built and read again on each copy click, so
 * the copied value follows the config at click time.
 */
package com.quanetia.xindao.feature.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.getApplication
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.copyToClipboard
import com.quanetia.xindao.general.R
import com.quanetia.xindao.route.util.getHomeConfig2
import java.lang.ref.WeakReference

/**
 * @Description: 帮助热线弹窗
 */
class HelpHotlineDialog(context: Context) : Dialog(context, R.style.BaseMdrDialog) {

    companion object {
        internal var contextRef: WeakReference<Context>? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_help)

        // 头部提示
        val tipsView = findViewById<TextView>(R.id.tips)
        // A null number is replaced by the fallback literal inside the displayed sentence.
        tipsView.text =
            "如果需要帮助，可以拨打全国24小时免费心理咨询热线：${getHomeConfig2().value.suicideHelpNumber ?: "010-82951332"}"
        // 复制
        val copyView = findViewById<ImageView>(R.id.copy)
        copyView.bindClick {
            val application = getApplication()
            val suicideHelpNumber =
                getHomeConfig2().value.suicideHelpNumber ?: "010-82951332"
            // The boolean result from the clipboard copy picks between the success toast and the
            // error toast.
            val result = copyToClipboard(application, suicideHelpNumber)
            if (result) {
                ToastUtils.showToast("咨询热线已复制")
            } else {
                ToastUtils.showToast("复制内容出错,请稍后重试")
            }
        }
        // 确认按钮
        val btn = findViewById<Button>(R.id.btn_confirm)
        btn.bindClick {
            // This calls dismiss rather than cancel, so a cancel listener set on this dialog is
            // not triggered here.
            dismiss()
        }
    }
}
