/*
 * Lets code in this package call ToastUtils by the name ToastUtil.
 */
package com.quanetia.util.toast

typealias ToastUtil = com.quanetia.util.ToastUtils
