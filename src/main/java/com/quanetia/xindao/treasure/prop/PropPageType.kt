package com.quanetia.xindao.treasure.prop

/** The prop pages of the island treasure: the store's props and the user's own, by page [index]. */
enum class PropPageType(val index: Int) {
    PAGE_SHOP(0),
    PAGE_OWNER(1)
}
