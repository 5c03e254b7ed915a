/*
 * Returns a new BookListFragment on every invoke, typed as a Fragment supplier.
 */
package com.quanetia.xindao.homediary

import androidx.fragment.app.Fragment
import com.quanetia.xindao.homediary.book.BookListFragment

private object BookTabOneFactory : Function0<Fragment> {
    override fun invoke() = BookListFragment()
}
