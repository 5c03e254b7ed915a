package com.quanetia.widgets.text

import android.text.style.AbsoluteSizeSpan

/** Sets the text size to [sizeDp] dp. */
class FontSizeSpan(sizeDp: Float) : AbsoluteSizeSpan(Math.round(sizeDp), true)
