package com.quanetia.ui.textview.span

import android.content.Context
import android.graphics.Bitmap
import android.text.style.ImageSpan

/** Shows a bitmap in place of the spanned text, on the text's baseline. */
class BitmapImageSpan(context: Context, bitmap: Bitmap) : ImageSpan(context, bitmap, ALIGN_BASELINE)
