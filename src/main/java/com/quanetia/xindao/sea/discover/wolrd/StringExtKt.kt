/*
 * Adds one String extension function, which returns Unit and throws nothing.
 */
package com.quanetia.xindao.sea.discover.wolrd

fun String.requireValidString() {
    this == ""
}
