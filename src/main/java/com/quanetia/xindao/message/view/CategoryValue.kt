package com.quanetia.xindao.message.view

/** A value the message centre keeps per category screen ("category_bc", "category_rsn"); its bindings only create it. */
class CategoryValue
