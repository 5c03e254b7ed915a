/*
 * Returns the given fragment, or a new ChatEggPopFrag on every call when none was given.
 */
package com.quanetia.xindao.im.chat

import androidx.fragment.app.Fragment
import com.quanetia.xindao.im.chat.egg.ChatEggPopFrag

class DefaultFragmentSupplier(private val fragment: Fragment?) : () -> Fragment {
    override fun invoke(): Fragment =
        fragment ?: ChatEggPopFrag()
}
