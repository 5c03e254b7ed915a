/*
 * Acts as a function that puts the selected SKU price from RechargeVM into an event map under
 * "amount", using an empty string when nothing is selected.
 */
package com.quanetia.xindao.recharge

class AmountEventFillerAlt(private val act: RechargeAct) : (MutableMap<String, String>) -> Unit {

    override fun invoke(event: MutableMap<String, String>) = fillAmount(event)

    fun fillAmount(event: MutableMap<String, String>) {
        val amount = act.getViewModel(RechargeVM::class.java).selectedSku?.price ?: ""
        event["amount"] = amount
    }
}
