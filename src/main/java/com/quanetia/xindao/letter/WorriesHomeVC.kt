/*
 * A view controller for the worries home screen that hosts a store sub-controller inside its
 * content frame and offers a write button. The write button opens the write-letter screen for the
 * letter box id taken from the home init config. The collapsing header's minimum height follows
 * the status bar height published by the status view model. The nested Provider builds this
 * controller when its route is requested.
 */
package com.quanetia.xindao.letter

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.bindKtx
import com.quanetia.ui.click
import com.quanetia.util.dpToPx
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import com.quanetia.xindao.letter.worries.WorriesStoreVC
import com.quanetia.xindao.route.path.LetterPath
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.xhsOuterIsHomeInitConfig
import owner.ParentOwner

/**
 * 烦恼home
 */
class WorriesHomeVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_letter_vc_worries_home) {

    /**
     * Reads the letter box id from the current home init config and falls back to a fixed id when
     * the config or its id is null, so the write screen always receives a non-null id.
     */
    private fun letterBoxUuidOf(): String {
        val config = xhsOuterIsHomeInitConfig.value
        val value: String? = config?.letterBoxUuid
        val str = value
        return str
            ?: "53bf47dd"
    }

    private val statusVM by lazy { getViewModel(StatusListenerVM::class.java) }

    /**
     * Created lazily and attached to the content frame in initView.
     */
    private val store by lazy {
        WorriesStoreVC(this)
    }

    fun getViewType() = 15

    override fun initView() {
        super.initView()

        // The id is looked up on each tap rather than once in initView, so a config that arrives
        // later is still used.
        root.findViewById<ImageView>(R.id.btn_go_write).click {
            LetterPath.openWriteLetter(
                rootActivity,
                letterBoxUuidOf(),
                type = 1
            )
        }
        store.attachTo(root.findViewById<FrameLayout>(R.id.fl_content))
    }

    override fun observeData() {
        super.observeData()
        // Minimum height is 50dp in pixels plus the status bar height. For example, 150px plus a
        // 72px status bar gives 222px, so the collapsed header keeps room for both.
        bindKtx(statusVM.statusBarHeight) {
            root.findViewById<CollapsingToolbarLayout>(R.id.collapsing_layout)
                .minimumHeight = dpToPx(50) + it
        }
    }

    @Route(path = "/letter/vc_worries_home")
    class Provider : ViewControllerProvider() {

        override fun createViewController(parent: ParentOwner, args: Bundle): ViewController {
            // The cast throws if the parent passed by the router is not a ViewModelHost.
            return WorriesHomeVC(parent as ViewModelHost)
        }
    }
}
