package com.quanetia.xindao.entity

/**
 * Shared page shape: next() says whether a further page exists.
 */
interface PageResult<out T> {
    fun next(): Boolean
    val list: List<T>?
}
