package com.quanetia.xindao.resonance

import android.view.View
import androidx.fragment.app.FragmentContainerView
import com.quanetia.cookielib.makeVisible

private class ShowMembersClick(
    private val frag: HomeRsnFrag
) : (View) -> Unit {
    override fun invoke(v: View) {
        val flContent = frag.requireView().findViewById<FragmentContainerView>(R.id.frag_members)
        // Visible lets the container take its layout space again.
        flContent.makeVisible()
    }
}
