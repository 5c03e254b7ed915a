package com.quanetia.util

/** Another name under which the code calls [ToastUtils]. */
typealias ToastUtil = ToastUtils
