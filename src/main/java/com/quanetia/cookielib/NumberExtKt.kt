package com.quanetia.cookielib

/** The text as an Int; 0 when it is null or no number. */
fun String?.toSafeInt(): Int = NumberUtils.parseIntOrZero(this)
