package com.quanetia.xindao.entity.chat

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The group a chat room opens on: its id, name and type, and whether members show anonymously
 * (1 yes, 2 no). Handed to the room as a Parcelable.
 */
@Keep
data class GroupBaseInfo(
    val groupId: String,
    var name: String?,
    val type: Int?,
    val anonymous: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(groupId)
        out.writeString(name)
        out.writeValue(type)
        out.writeInt(anonymous)
    }

    companion object CREATOR : Parcelable.Creator<GroupBaseInfo> {
        override fun createFromParcel(parcel: Parcel): GroupBaseInfo = GroupBaseInfo(
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readInt(),
        )

        override fun newArray(size: Int): Array<GroupBaseInfo?> = arrayOfNulls(size)
    }
}
