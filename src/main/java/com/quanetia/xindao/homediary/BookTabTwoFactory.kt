/*
 * Returns a new BookEditFragment on every invoke, typed as a Fragment supplier.
 */
package com.quanetia.xindao.homediary

import androidx.fragment.app.Fragment
import com.quanetia.xindao.homediary.book.BookEditFragment

private object BookTabTwoFactory : Function0<Fragment> {
    override fun invoke() = BookEditFragment()
}
