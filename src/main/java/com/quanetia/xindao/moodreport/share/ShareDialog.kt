/*
 * Lets the user share a web link described by a parcelable ShareWebInfo under share_info. The copy
 * and system buttons both go through share, which tracks the share_static event when it is present
 * and then dismisses. Cancel dismisses without tracking anything. The Provider hands the router's
 * bundle to a new dialog as its arguments.
 */
package com.quanetia.xindao.moodreport.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.entity.share.ShareWebInfo
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.moodreport.R
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.EventTracker

/**
 * The app's share sheet (share_info: ShareWebInfo, share_title, share_static: the event tracked
 * on a share). The link is copied, or handed to the system's share sheet.
 */
class ShareDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_mood_report_dialog_share

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Returning here leaves every button unwired, cancel included.
        val info = arguments?.getParcelable<ShareWebInfo>("share_info") ?: return
        // share_title only replaces the heading; the system sheet and the clipboard label still
        // use info.title.
        view.findViewById<TextView>(R.id.tv_share_title).text = arguments?.getString("share_title") ?: info.title
        view.findViewById<TextView>(R.id.tv_share_content).text = info.content
        view.findViewById<View>(R.id.tv_share_copy).setOnClickListener { share(info, false) }
        view.findViewById<View>(R.id.tv_share_system).setOnClickListener { share(info, true) }
        view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener { dismiss() }
    }

    private fun share(info: ShareWebInfo, system: Boolean) {
        val context = requireContext()
        if (system) {
            // The shared text is the content and the link joined by a single space: content "Read
            // this" becomes "Read this <webUrl>".
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, info.title)
                .putExtra(Intent.EXTRA_TEXT, "${info.content} ${info.webUrl}")
            // createChooser shows the system picker on every share, headed by the title, rather
            // than reusing a default app.
            startActivity(Intent.createChooser(send, info.title))
        } else {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the link goes to the clipboard, labelled with the title; the content is left
            // out.
            clipboard.setPrimaryClip(ClipData.newPlainText(info.title, info.webUrl))
        }
        // The event is tracked for both ways of sharing, after the intent or the clip is handed
        // off and before the dialog closes.
        arguments?.getString("share_static")?.let { EventTracker.track(it) }
        dismiss()
    }

    @Route(path = "/mood_report/share_dialog")
    class Provider : DialogFragmentProvider() {
        override fun createFragment(context: Context, args: Bundle): DialogFragment {
            return ShareDialog().apply { arguments = args }
        }
    }
}
