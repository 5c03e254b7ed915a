/*
 * Dialog that describes teenager mode and offers to enter it. btn_confirm only closes the dialog,
 * while btn_entry first navigates to "/teenager/mode" and then closes it. The description string
 * resource is parsed as HTML before display. A tap on the outer root closes the dialog, and the
 * inner content swallows its own taps. The nested Provider registers the dialog under
 * "/teenager/tip" so that it can be opened by route path.
 */
package com.quanetia.xindao.teenager

import android.os.Bundle
import android.text.Spanned
import android.view.View
import androidx.core.text.HtmlCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.teenager.R
import kotlinx.android.synthetic.main.mdr_teenager_dialog_tip.*

class TeenagerTipDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_teenager_dialog_tip

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        btn_confirm.bindClick {
            // dismissAllowingStateLoss does not throw if the host has already saved its state, so
            // a late tap cannot crash.
            dismissAllowingStateLoss()
        }

        btn_entry.bindClick {
            navigate("/teenager/mode")
            dismissAllowingStateLoss()
        }

        val content = getString(R.string.mdr_teenager_desc)
        // Markup in the string resource becomes styled spans; legacy mode separates block elements
        // with blank lines.
        val spanned: Spanned = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        tv_desc.text = spanned

        ll_root.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Consumes taps on the content so they don't reach the dismissing root
        cls_content.setOnClickListener { }
    }

    // Maps the route path to this dialog class, so callers open it with navigate("/teenager/tip")
    // instead of constructing it.
    @Route(path = "/teenager/tip")
    class Provider : SimpleDialogFragmentProvider<TeenagerTipDialog>(TeenagerTipDialog::class.java)

}
