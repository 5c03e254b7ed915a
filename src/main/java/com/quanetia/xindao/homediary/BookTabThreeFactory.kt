/*
 * Returns a new BookShelfFragment on every invoke, typed as a Fragment supplier.
 */
package com.quanetia.xindao.homediary

import androidx.fragment.app.Fragment
import com.quanetia.xindao.homediary.book.BookShelfFragment

private object BookTabThreeFactory : Function0<Fragment> {
    override fun invoke() = BookShelfFragment()
}
