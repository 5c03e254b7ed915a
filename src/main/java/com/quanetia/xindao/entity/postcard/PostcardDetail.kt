package com.quanetia.xindao.entity.postcard

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * A postcard the user received: its id, whether it is still unopened (new), its title, the front
 * picture (header) and the full one (detail), its stamp, where it comes from, and when it was
 * given (ms). A screen is handed the id and the new flag; the rest comes from the server.
 */
@Keep
data class PostcardDetail(
    val id: String? = null,
    val isNew: Boolean = false,
    val title: String? = null,
    val headerImg: String? = null,
    val detailImg: String? = null,
    val stampIcon: String? = null,
    val source: String? = null,
    val rewardTime: Long? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(if (isNew) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PostcardDetail> {
        override fun createFromParcel(p: Parcel): PostcardDetail = PostcardDetail(p.readString(), p.readInt() == 1)

        override fun newArray(size: Int): Array<PostcardDetail?> = arrayOfNulls(size)
    }
}
