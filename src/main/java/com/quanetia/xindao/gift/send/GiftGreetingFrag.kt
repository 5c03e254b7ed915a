/*
 * Collects the greeting for a gift and triggers the send through SendVM, shared with the parent
 * fragment. The receiver line follows SendVM's aliasName. The radio group turns its choice into a
 * greeting type and shows SendVM's greetingText as the hint. Send stores the typed text and then
 * calls sendGift.
 */
package com.quanetia.xindao.gift.send

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.gift.R

/**
 * The send dialog's second page: when the gift reaches the receiver (now, when sad, when happy),
 * the greeting (the picked type's suggestion as its hint), and send.
 */
class GiftGreetingFrag : BaseFragment() {

    /**
     * Scoped to the parent fragment, as in GiftStoreFrag, so both pages see one SendVM and the
     * chosen gift.
     */
    private val sendVM by lazy { DeviceUtils.viewModelOf(requireParentFragment(), SendVM::class.java) }

    override fun getLayoutId(): Int = R.layout.mdr_gift_frag_greeting

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val greeting = view.findViewById<EditText>(R.id.et_greeting)
        DeviceUtils.observe(viewLifecycleOwner, sendVM.aliasName) {
            view.findViewById<TextView>(R.id.tv_receiver).text = getString(R.string.store_gift_to, it)
        }
        // Maps the checked button to a type: sad gives 2, happy gives 3 and any other button gives
        // 1. The hint is read after pickGreetingText, so it reflects the new type.
        view.findViewById<RadioGroup>(R.id.rg_received_type).setOnCheckedChangeListener { _, id ->
            sendVM.pickGreetingText(
                when (id) {
                    R.id.rb_received_sad -> 2
                    R.id.rb_received_happy -> 3
                    else -> 1
                }
            )
            greeting.hint = sendVM.greetingText
        }
        // When this button is not already checked, checking it after the listener is set fires the
        // listener, so type 1 is picked and the hint is filled at start.
        view.findViewById<RadioButton>(R.id.rb_received_now).isChecked = true
        view.findViewById<View>(R.id.tv_send).setOnClickListener {
            // An untouched field passes an empty string, not the hint, to setGreetingText before
            // sendGift runs.
            sendVM.setGreetingText(greeting.text.toString())
            sendVM.sendGift()
        }
    }
}
