/*
 * Acts as a function that writes the price of RechargeVM's selected SKU into an event map under
 * "amount", or an empty string when no SKU is selected.
 */
package com.quanetia.xindao.recharge

class AmountEventFiller(private val act: RechargeAct) : (MutableMap<String, String>) -> Unit {

    override fun invoke(event: MutableMap<String, String>) = fillAmount(event)

    fun fillAmount(event: MutableMap<String, String>) {
        val amount = act.getViewModel(RechargeVM::class.java).selectedSku?.price ?: ""
        event["amount"] = amount
    }
}
