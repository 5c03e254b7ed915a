/*
 * Shows one of the user's currency balances. The base class takes a currency code, uses it to pick
 * the icon and the amount field, and redraws the amount each time the injected balance store
 * changes. The two subclasses only fix that code and register a route provider, so other screens
 * can create them by path.
 */
package com.quanetia.xindao.market

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider
import org.kodein.di.instance

/**
 * One balance of the user ("user_balance"): its icon and amount; a tap opens the recharge page on
 * that currency (1 shells, 3 starfish).
 */
abstract class CurrencyBalanceFrag(private val currency: Int) : BaseFrag() {

    /**
     * Kodein resolves this under the tag the first time it is read, which happens in
     * onViewCreatedHook.
     */
    private val balance: Store<BalanceAmount> by instance(tag = "user_balance")

    override val layoutId: Int
        get() = R.layout.mdr_market_frag_balance

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_currency).setImageResource(
            if (currency == 3) R.drawable.ic_market_currency_starfish else R.drawable.ic_market_currency_shell
        )
        view.setOnClickListener { navigate("/recharge/main") { withInt("extras_type", currency) } }
        // Code 3 reads starfishAmount and every other code reads shellAmount, matching the icon
        // chosen above.
        observe(balance) { view.findViewById<TextView>(R.id.tv_balance).text = "${if (currency == 3) it.starfishAmount else it.shellAmount}" }
    }
}

class ShellBalanceFrag : CurrencyBalanceFrag(1) {

    /**
     * ARouter finds this provider by its path, and the provider builds the fragment from the
     * class.
     */
    @Route(path = "/market/shellBalanceFrag")
    class Provider : SimpleFragmentProvider<ShellBalanceFrag>(ShellBalanceFrag::class.java)
}

class StarfishBalanceFrag : CurrencyBalanceFrag(3) {

    @Route(path = "/market/starfishBalanceFrag")
    class Provider : SimpleFragmentProvider<StarfishBalanceFrag>(StarfishBalanceFrag::class.java)
}
