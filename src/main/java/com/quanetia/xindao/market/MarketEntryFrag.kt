package com.quanetia.xindao.market

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider

/**
 * The market's entry on the home page: its icon, with a dot while [EntryVM] holds an unread new
 * product; a tap marks it read and opens the market.
 */
class MarketEntryFrag : BaseFrag() {

    @Route(path = "/market/entryFrag")
    class Provider : SimpleFragmentProvider<MarketEntryFrag>(MarketEntryFrag::class.java)

    private val entryVM by lazy { getViewModel(EntryVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_market_frag_entry

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_market).setOnClickListener {
            entryVM.markNewProdRead()
            navigate("/market/main")
        }
        observe(entryVM.newProd) { view.findViewById<View>(R.id.v_market_new).isVisible = it != null }
    }

    override fun onResume() {
        super.onResume()
        entryVM.requestNew()
    }
}
