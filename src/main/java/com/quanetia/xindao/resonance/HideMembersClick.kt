/*
 * On click, finds the members container in the fragment's view and hides it.
 */
package com.quanetia.xindao.resonance

import android.view.View
import androidx.fragment.app.FragmentContainerView
import com.quanetia.cookielib.makeInvisible

private class HideMembersClick(
    private val frag: HomeRsnFrag
) : (View) -> Unit {
    override fun invoke(v: View) {
        // requireView throws when the fragment currently has no view.
        val flContent = frag.requireView().findViewById<FragmentContainerView>(R.id.frag_members)
        flContent.makeInvisible()
    }
}
