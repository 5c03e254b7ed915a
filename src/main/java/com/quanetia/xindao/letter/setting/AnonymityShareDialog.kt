/*
 * Shows the ShareWebInfo passed as extras_arg and lays out one equal-width button per share item
 * from AnonymityShareVM. A tap either copies the link to the clipboard or opens the system chooser
 * with an ACTION_SEND text intent, then hands the share type to ShareSuccessCallback and closes.
 * Without the parcelable argument, onViewReady returns early, so the views stay unfilled and
 * requestTasks is not called. The nested Provider lets the router build the dialog with its bundle
 * as arguments.
 */
package com.quanetia.xindao.letter.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.entity.share.ShareType
import com.quanetia.xindao.entity.share.ShareWebInfo
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * 分享匿名信箱: the share link of my anonymous mailbox (extras_arg: ShareWebInfo). The link is
 * copied, or handed to the system's share sheet.
 */
class AnonymityShareDialog : BaseDialogFragment() {

    class DialogState

    val viewModel by lazy { getViewModel(AnonymityShareVM::class.java) }

    // the user's report of last week, when one came with the dialog
    var lastWeekReport: Any? = null

    override val layoutId: Int
        get() = R.layout.mdr_letter_dialog_anonymity_share

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val info = arguments?.getParcelable<ShareWebInfo>("extras_arg") ?: return
        view.findViewById<TextView>(R.id.tv_share_title).text = info.title
        view.findViewById<TextView>(R.id.tv_share_content).text = info.content
        val items = view.findViewById<LinearLayout>(R.id.ll_share_items)
        viewModel.shareItems.forEach { item ->
            items.addView(TextView(view.context).apply {
                text = item.name
                gravity = Gravity.CENTER
                // The icon resource goes in the top drawable slot, so it sits above the item's
                // name.
                setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
                setOnClickListener { share(item.type, info) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener { dismiss() }
        viewModel.requestTasks()
    }

    private fun share(type: ShareType, info: ShareWebInfo) {
        val context = requireContext()
        if (type == ShareType.COPY) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip's label is the title and its text is only the URL, whereas the share sheet
            // below sends the content followed by the URL.
            clipboard.setPrimaryClip(ClipData.newPlainText(info.title, info.webUrl))
        } else {
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, info.title)
                .putExtra(Intent.EXTRA_TEXT, "${info.content} ${info.webUrl}")
            // Wrapping the intent in a chooser makes the user pick a target each time, with the
            // share title as the chooser's heading.
            startActivity(Intent.createChooser(send, info.title))
        }
        // This runs in both branches as soon as the copy is made or the chooser is started, before
        // any target is picked in the chooser.
        ShareSuccessCallback(this)(type)
        dismiss()
    }

    @Route(path = "/letter_setting/share")
    class Provider : DialogFragmentProvider() {
        override fun createFragment(context: Context, args: Bundle): DialogFragment {
            // The router's bundle becomes the fragment's arguments, which is where onViewReady
            // reads extras_arg.
            return AnonymityShareDialog().apply { arguments = args }
        }
    }
}
