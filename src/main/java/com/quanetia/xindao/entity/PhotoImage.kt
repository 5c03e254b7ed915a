package com.quanetia.xindao.entity

import android.net.Uri
import androidx.annotation.Keep

/**
 * A picture the user picked, after compression: the compressed file (uri, name, path), its format
 * ("jpg", "png"...), its size in pixels, the picked file's own path (source, which upload caches
 * key by) and the id the picture list gives it.
 */
@Keep
data class PhotoImage(
    val uri: Uri? = null,
    val fileName: String? = null,
    val path: String? = null,
    val type: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val source: String? = null,
    val id: Int? = null,
)
