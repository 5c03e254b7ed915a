package com.quanetia.xindao.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A picture: its key on the server (or the local id before upload), its url ("file://..." while
 * still local), its size in pixels and the server's check of it (checkResult: 1 passed, 0 illegal,
 * 2 to be uploaded again).
 */
@Keep
data class PictureEntity(
    var pictureKey: String? = null,
    @SerializedName("pictureUrl")
    var url: String? = null,
    var height: Int = 0,
    var width: Int = 0,
    var checkResult: Int? = null,
) {
    /** Takes over an upload's result; a null one changes nothing. */
    fun covertFrom(other: PictureEntity?) {
        other ?: return
        pictureKey = other.pictureKey
        url = other.url
        height = other.height
        width = other.width
        checkResult = other.checkResult
    }

    val pictureUrl: String?
        get() = url
}
