package com.quanetia.xindao.update

import android.app.AlertDialog
import android.content.Context
import com.quanetia.xindao.entity.app.AppInfoBean

/** Tells of a new version: ok upgrades, close leaves it for now. */
class UpgradeDialog(
    context: Context,
    info: AppInfoBean,
    ok: () -> Unit,
    close: () -> Unit
) : AlertDialog(context) {
    init {
        setTitle("发现新版本 ${info.appVersion ?: ""}")
        setButton(BUTTON_POSITIVE, "立即更新") { _, _ -> ok() }
        setButton(BUTTON_NEGATIVE, "以后再说") { _, _ -> close() }
    }
}
