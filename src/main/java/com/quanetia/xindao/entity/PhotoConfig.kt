package com.quanetia.xindao.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * What the picture viewer and the report / offshelf menus learn of the content shown: its id and
 * type (the source a report names), whether its picture may be saved, its author, its text, whether
 * it is a reply to a comment, the admin's offshelf level and the type a hot-degree raise uses.
 */
@Keep
class PhotoConfig(
    val id: String? = null,
    val type: Int = -1,
    val canSave: Boolean = true,
    val user: String? = null,
    val content: String? = null,
    val mine: Boolean = false,
    val hideReport: Boolean = false,
    val hideBlack: Boolean = false,
    val commentReply: Boolean = false,
    val offshelf: Int = 0,
    val hideHot: Boolean = false,
    val nickName: String? = null,
    val maxCount: Int = 0,
    val hotValidType: Int? = null,
) : Parcelable {

    private constructor(p: Parcel) : this(
        p.readString(), p.readInt(), p.readInt() == 1, p.readString(), p.readString(),
        p.readInt() == 1, p.readInt() == 1, p.readInt() == 1, p.readInt() == 1, p.readInt(),
        p.readInt() == 1, p.readString(), p.readInt(), p.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(type)
        dest.writeInt(if (canSave) 1 else 0)
        dest.writeString(user)
        dest.writeString(content)
        for (b in arrayOf(mine, hideReport, hideBlack, commentReply)) dest.writeInt(if (b) 1 else 0)
        dest.writeInt(offshelf)
        dest.writeInt(if (hideHot) 1 else 0)
        dest.writeString(nickName)
        dest.writeInt(maxCount)
        dest.writeValue(hotValidType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhotoConfig> {
        override fun createFromParcel(source: Parcel): PhotoConfig = PhotoConfig(source)
        override fun newArray(size: Int): Array<PhotoConfig?> = arrayOfNulls(size)
    }
}
