/*
 * Shows the user's warmth balance with the warmth icon in the market's balance layout. It reads
 * the balance from the Store<BalanceAmount> that the DI container supplies under the tag
 * user_balance, so every emission of that store refreshes the number.
 */
package com.quanetia.xindao.treasure.store

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.treasure.R
import org.kodein.di.instance

/** The user's warmth ("user_balance"), the island store's currency beside shells and starfish. */
class WarmthFragment : BaseFrag() {

    /**
     * The store is resolved from Kodein by its tag, so any code that updates the same tagged store
     * changes this display.
     */
    private val balance: Store<BalanceAmount> by instance(tag = "user_balance")

    override val layoutId: Int
        get() = R.layout.mdr_market_frag_balance

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_currency).setImageResource(R.drawable.ic_balance_warmth)
        // A null amount or a null warmthAmount shows 0.
        observe(balance) { amount: BalanceAmount? -> view.findViewById<TextView>(R.id.tv_balance).text = "${amount?.warmthAmount ?: 0}" }
    }
}
