/*
 * Shows the recharge balance card in one of two currency styles chosen by the view model's
 * packageStore value. A value of 3 selects the starfish images, texts, colours and amount. Null or
 * any other value selects the shell ones. Two stores are observed, and each callback reads the
 * other store's current value, so the balance text is refreshed whichever one changes.
 */
package com.quanetia.xindao.recharge

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class BalanceVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_recharge_vc_balance) {

    /**
     * App-wide balance store resolved from Kodein by the "user_balance" tag.
     */
    private val userBalance: Store<BalanceAmount> by getAppKodein().instance("user_balance")

    /**
     * Resolved lazily, on first use inside observeData.
     */
    private val viewModel: RechargeVM by lazy { getViewModel(RechargeVM::class.java) }

    override fun observeData() {
        super.observeData()

        // Pairing the new balance with the package's current value keeps the shown amount in the
        // right currency.
        observe(userBalance) {
            applyBalance(it, viewModel.packageStore.value)
        }
        // Every style below repeats the same test, so only exactly 3 switches to starfish, and
        // null falls back to shell.
        observe(viewModel.packageStore) {
            applyBalance(userBalance.value, it)
            rootView.findViewById<ImageView>(R.id.iv_back).setImageResource(
                    if (it != null && it == 3) R.drawable.bg_recharge_card_starfish
                    else R.drawable.bg_recharge_card_shell
            )
            rootView.findViewById<ImageView>(R.id.iv_balance).setImageResource(
                    if (it != null && it == 3) R.drawable.ic_recharge_starfish
                    else R.drawable.ic_recharge_shell
            )
            rootView.findViewById<AppCompatTextView>(R.id.tv_desc).text =
                    if (it != null && it == 3) "可用来购买特效心之衣和家具，更加珍贵的货币"
                    else "可用来购买心之衣，家具，爱心赠礼等"
            rootView.findViewById<TextView>(R.id.tv_bltitle).setTextColor(
                if (it != null && it == 3) 0xffd2e1ff.toInt() else 0xff4f4f4f.toInt()
            )
            rootView.findViewById<TextView>(R.id.tv_balance).setTextColor(
                if (it != null && it == 3) Color.WHITE else 0xff0a0a0a.toInt()
            )
            rootView.findViewById<AppCompatTextView>(R.id.tv_desc).setTextColor(
                if (it != null && it == 3) 0xffd2e1ff.toInt() else 0xffe6b554.toInt()
            )
        }
    }

    /**
     * Text changes only when both values are non-null; for example, balance with starfishAmount 12
     * and integer 3 shows "12", integer 1 shows shellAmount, and a null integer leaves the
     * previous text.
     */
    private fun applyBalance(balanceAmount: BalanceAmount?, integer: Int?) {
        if (null == balanceAmount) return
        integer?.let {
            rootView.findViewById<TextView>(R.id.tv_balance).text =
                    if (it == 3) "${balanceAmount.starfishAmount}"
                    else "${balanceAmount.shellAmount}"
        }
    }

}
