package com.quanetia.xindao.sea.discover

import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.sea.R

/** The cover behind the discover pager: over the first page, fading out as the pager scrolls on. */
class VpBgCoverVC(parent: DiscoverVC) : BaseViewController(parent, R.layout.mdr_sea_vc_bg_cover) {

    private val discoverVM by lazy { getViewModel(DiscoverVM::class.java) }

    override fun observeData() {
        super.observeData()
        observe(discoverVM.pageScroll) {
            rootView.alpha = if (it?.first == 0) 1f - it.second else 0f
        }
    }
}
