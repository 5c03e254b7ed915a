package com.quanetia.util

/** One page of a paged list: how many items it holds. */
interface Pageable {
    val size: Int
}

/** Another name under which the code checks for a page of results. */
@Suppress("unused")
typealias PageList<T> = Pageable
