/*
 * Login step where the user enters an island name. On creation it records a tracking event, wires
 * the back button to pop the navigation stack, keeps the submit button enabled only while the
 * field is non-empty, and mirrors the text length into a counter. Submitting passes the name to
 * LoginViewModel.submitInfo.
 */
package com.quanetia.xindao.login.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.quanetia.xindao.navigator.findNavController

import com.quanetia.xindao.login.LoginViewModel
import com.quanetia.xindao.login.R
import com.quanetia.xindao.route.util.trackEvent

import common.view.ext.longClick

import kotlinx.android.synthetic.main.mdr_login_frag_island.*

import org.kodein.di.instance

class LoginInfoIslandFragment : SystemWindowFragment() {

    private val viewModel: LoginViewModel by instance()

    private fun confirmName(islandName: String) {
        // Passes 3 as the first argument, with the name as islandName.
        viewModel.submitInfo(3, islandName = islandName)
    }

    override val layoutId: Int
        get() = R.layout.mdr_login_frag_island

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        trackEvent("DDSX0005")

        iv_back.setOnClickListener {
            findNavController().popBackStack()
        }

        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0, so submit stays disabled.
                submit.isEnabled = (s?.length ?: 0) > 0
                // This shows the length of the text.
                edit_size.text = "${s?.length ?: 0}"
            }
        })

        submit.setOnClickListener {
            // The text is sent as typed, with no trimming.
            confirmName(edit.text.toString())
        }
    }
}
