package com.quanetia.util

/** One page of a paged list: how many items it holds. */
interface Pageable {
    val size: Int
}
