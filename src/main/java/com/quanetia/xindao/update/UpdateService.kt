package com.quanetia.xindao.update

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Fetches the new version's package: hands its address to the system, which downloads it. */
object UpdateService {
    fun start(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
