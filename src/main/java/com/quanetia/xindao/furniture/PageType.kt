package com.quanetia.xindao.furniture

/** The two furniture pages: the shop and what the user owns; [key] prefixes their list keys. */
enum class PageType(val key: String) {
    PAGE_SHOP("shop"),
    PAGE_OWNER("owner")
}
