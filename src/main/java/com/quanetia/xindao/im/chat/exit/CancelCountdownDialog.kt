/*
 * Preconfigures ConfirmDialog with a fixed prompt and labels, exposing only the right-button
 * callback.
 */
package com.quanetia.xindao.im.chat.exit

import android.content.Context
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog

class CancelCountdownDialog(context: Context, onClickRight: (() -> Unit)? = null): ConfirmDialog(context, content = "确定要取消倒计时状态吗", leftTxt = "点错了", rightTxt = "取消倒计时", onClickRight = onClickRight)
