/*
 * A fragment for the route "/home/frag_rsnmail". When its view is set up, its container layout
 * gets a MailTaskVC attached.
 */
package com.quanetia.xindao.home.mailtask

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.home.R
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider

/**
 * The mailbox on the resonance home page: holds [MailTaskVC].
 */
class RsnMailFrag : BaseFragment() {

    /**
     * Lazy, so each fragment instance creates its controller once, on first attach.
     */
    private val mailTaskVC by lazy { MailTaskVC(this) }

    override fun getLayoutId(): Int = R.layout.mdr_home_frag_container

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The cast requires the layout's root view to be a FrameLayout.
        mailTaskVC.attachTo(view as FrameLayout)
    }

    @Route(path = "/home/frag_rsnmail")
    class Provider : SimpleFragmentProvider<RsnMailFrag>(RsnMailFrag::class.java)
}
