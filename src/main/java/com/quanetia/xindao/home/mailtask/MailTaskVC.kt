/*
 * Shows a mail-task widget whose tips view and countdown label follow the LiveData from
 * MailTaskVM. It binds a tap on the root view to NavigateClickListener. Both hooks call through to
 * BaseViewController first.
 */
package com.quanetia.xindao.home.mailtask

import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.ui.bind
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.home.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import kotlinx.android.synthetic.main.mdr_home_mail_task_vc.view.*

class MailTaskVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_home_mail_task_vc) {

    // Resolved lazily on first access, so the view model is fetched only when observeViewModel or
    // another member first reads it.
    private val viewModel by lazy { getViewModel(MailTaskVM::class.java) }

    override fun bindListeners() {
        super.bindListeners()
        root.bind(NavigateClickListener)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // State 1 picks the postcard tips asset. States 2 and 3 share the same letter on-way
        // asset, and 0 hides the tips view. Any other value leaves the view unchanged.
        observe(viewModel.mailState()) {
            when (it) {
                1 -> {
                    root.iv_mail_tips.makeVisible()
                    root.iv_mail_tips.loadAssets("postcard/postcard_tips.svga")
                }
                2 -> {
                    root.iv_mail_tips.makeVisible()
                    root.iv_mail_tips.loadAssets("letter/letter_tips_onway.svga")
                }
                3 -> {
                    root.iv_mail_tips.makeVisible()
                    root.iv_mail_tips.loadAssets("letter/letter_tips_onway.svga")
                }
                0 -> {
                    root.iv_mail_tips.makeInvisible()
                }
            }
        }

        // Each emitted string replaces the countdown label text as it is.
        observe(viewModel.countdownText()) {
            root.tv_time_counter.text = it
        }
    }

}
