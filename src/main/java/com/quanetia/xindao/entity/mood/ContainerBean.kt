package com.quanetia.xindao.entity.mood

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The container a mood is shown in: its id, name, pictures (sharp and unlock icon) and the
 * background colour ("#RRGGBB") behind it; its icons and text in the container list, how many
 * the user has got ([gotSize]) and holds ([size], limited 2 means unlimited), and the list's
 * selected and new marks. Parcelable: the container screen hands the chosen one back.
 */
@Keep
data class ContainerBean(
    val id: String? = null,
    val name: String? = null,
    val sharpImage: String? = null,
    val unlockIcon: String? = null,
    val bgColor: String? = null,
    val icon: String? = null,
    val bigIcon: String? = null,
    val document: String? = null,
    var lockDocument: String? = null,
    var noneIcon: String? = null,
    val size: Int = 0,
    val gotSize: Int = 0,
    val limited: Int? = null,
    var isNew: Boolean = false,
    var isSelected: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        listOf(id, name, sharpImage, unlockIcon, bgColor, icon, bigIcon, document, lockDocument, noneIcon)
            .forEach(out::writeString)
        out.writeInt(size)
        out.writeInt(gotSize)
        out.writeValue(limited)
        out.writeInt(if (isNew) 1 else 0)
        out.writeInt(if (isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ContainerBean> {
        override fun createFromParcel(p: Parcel): ContainerBean = ContainerBean(
            p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
            p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
            p.readInt(), p.readInt(), p.readValue(Int::class.java.classLoader) as Int?,
            p.readInt() == 1, p.readInt() == 1
        )

        override fun newArray(size: Int): Array<ContainerBean?> = arrayOfNulls(size)
    }
}
