/*
 * Hands back the supplied fragment, or builds a fresh ChatEggPopFrag each time if it is null.
 */
package com.quanetia.xindao.im.chat

import androidx.fragment.app.Fragment
import com.quanetia.xindao.im.chat.egg.ChatEggPopFrag

class FallbackFragmentSupplier(private val fragment: Fragment?) : () -> Fragment {
    override fun invoke(): Fragment =
        fragment ?: ChatEggPopFrag()
}
