/*
 * Single-button dialog showing the given tips text, which cancelling also closes.
 */
package com.quanetia.xindao.im.dialog

import android.content.Context
import com.quanetia.xindao.feature.base.dialog.BaseDialog

class TipsDialog(
    context: Context,
    tips: String,
) : BaseDialog(context, isCloseCancel = true, rightBtnTxt = "确定", content = tips, singleBtn = true)
