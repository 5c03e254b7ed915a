package com.quanetia.xindao.entity

/**
 * Shared page shape: next() says whether a further page exists.
 */
interface PageResult<out T> {
    fun next(): Boolean
    val list: List<T>?
}

/** A page of [size] items; a non-empty page may have a next one. */
fun <T> PageResult(size: Int, list: List<T>?): PageResult<T> = object : PageResult<T> {
    override fun next() = size > 0
    override val list = list
}
