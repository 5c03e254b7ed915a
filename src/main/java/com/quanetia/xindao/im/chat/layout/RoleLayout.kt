/*
 * Shows a chat role panel: it inflates its own layout, keeps the child views in properties that
 * other code can read and fill, and sets up the role button once the panel is attached to a
 * window. On click, the button's selected state picks the flow. When selected, it opens a
 * confirmation that turns the real role off if there is no group nickname, and a role dialog
 * otherwise. When not selected, it opens the role-change dialog.
 */
package com.quanetia.xindao.im.chat.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM
import com.quanetia.xindao.im.chat.dialog.comfirm.ApplyPendingDialog
import com.quanetia.xindao.im.chat.dialog.ChangeRoleDialog
import com.quanetia.xindao.im.chat.dialog.RoleDialog
import com.quanetia.xindao.im.widget.PrayLanternView
import com.quanetia.xindao.route.util.logEvent

class RoleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set only by initViews; stays null if the layout lacks the id, because findViewById then
     * returns null.
     */
    var tvNickname: TextView? = null
    private set
    var tvLevel: TextView? = null
        private set
    var btnChange: View? = null
        private set
    var btnReal: View? = null
        private set
    var tvReal: TextView? = null
        private set

    var asiPrLantern: AssetsSVGAImageView? = null
        private set

    var vLantern: PrayLanternView? = null
        private set

    init {
        // Inflation must come first, because initViews searches this view's newly added children.
        inflate(context, R.layout.mdr_im_chat_role_layout, this)
        initViews()
    }

    private fun initViews() {
        tvNickname = findViewById(R.id.tv_role_nickname)
        tvLevel = findViewById(R.id.tv_role_level)
        btnChange = findViewById(R.id.btn_role)
        btnReal = findViewById(R.id.v_real_toggle)
        vLantern = findViewById(R.id.pr_lantern)
        tvReal = findViewById(R.id.tv_real_role)
        asiPrLantern = findViewById(R.id.asi_prlantern)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setting the listener on each attach replaces the previous one instead of stacking
        // handlers.
        btnChange?.setOnClickListener { v ->
            val activity = context as? FragmentActivity ?: return@setOnClickListener
            // Read on every click so the current group nickname is used.
            val nickName = viewModel?.chatManager?.provider?.selfGroupInfo?.nickName
            if (v.isSelected) {
                // Without a group nickname, ask for confirmation first
                if (nickName.isNullOrEmpty()) {
                    ApplyPendingDialog(activity, {
                        viewModel?.switchRealRole(false)
                        logEvent("QL0014")
                    }).show()
                } else {
                    showDialog(RoleDialog().apply {
                        arguments = Bundle().apply { putBoolean("extras_style", true) }
                    }, activity)
                }
            } else {
                showDialog(ChangeRoleDialog(), activity)
                logEvent("QL0011")
            }
        }
    }

    /**
     * Looked up on every read instead of cached; null when the context is not a FragmentActivity.
     */
    private val viewModel: FloatIslandVM?
        get() = (context as? FragmentActivity)?.obtainViewModel(FloatIslandVM::class.java)
}
