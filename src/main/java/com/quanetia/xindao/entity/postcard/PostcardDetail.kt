package com.quanetia.xindao.entity.postcard

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** A postcard the user received: its id, and whether it is still unopened (new). */
@Keep
data class PostcardDetail(
    val id: String? = null,
    val isNew: Boolean = false,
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
