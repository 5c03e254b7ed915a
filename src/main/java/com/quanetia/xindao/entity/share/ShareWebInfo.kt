/*
 * Moves a shareable web page through a Parcel: the four nullable strings first, then type as an
 * int, and createFromParcel reads them back in the same order.
 */
package com.quanetia.xindao.entity.share

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** A web page to share: its picture, title, text and url, and what kind of page it is. */
@Keep
data class ShareWebInfo(
    val imgUrl: String? = null,
    val title: String? = null,
    val content: String? = null,
    val webUrl: String? = null,
    val type: Int = 0,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imgUrl)
        out.writeString(title)
        out.writeString(content)
        out.writeString(webUrl)
        // type is a non-null Int, so plain writeInt and readInt suffice.
        out.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<ShareWebInfo> {
        /**
         * The arguments follow the constructor and the write order: imgUrl, title, content,
         * webUrl, then type.
         */
        override fun createFromParcel(parcel: Parcel): ShareWebInfo = ShareWebInfo(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt()
        )

        override fun newArray(size: Int): Array<ShareWebInfo?> = arrayOfNulls(size)
    }
}
