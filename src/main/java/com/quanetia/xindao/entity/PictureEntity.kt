package com.quanetia.xindao.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A picture: its key on the server (or the local id before upload), its url ("file://..." while
 * still local) and its size in pixels.
 */
@Keep
data class PictureEntity(
    val pictureKey: String? = null,
    @SerializedName("pictureUrl")
    val url: String? = null,
    val height: Int = 0,
    val width: Int = 0,
) {
    /** The server's check of the picture: 0 flagged, 1 accepted, 2 to be sent again. */
    var checkResult: Int? = null

    val pictureUrl: String?
        get() = url
}
