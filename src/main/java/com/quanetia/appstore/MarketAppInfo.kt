package com.quanetia.appstore

import android.graphics.drawable.Drawable

/** An installed app store, as listed in [MarketChooserDialog]. */
class MarketAppInfo {
    var label: String? = null
    var icon: Drawable? = null
    var packageName: String? = null
}
