/*
 * Carries one product of an invitation gift set and makes it Parcelable by hand: the private
 * constructor reads the fields back in the order writeToParcel writes them, and CREATOR builds
 * instances from a Parcel.
 */
package com.quanetia.xindao.entity.invitation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One product of an invitation gift set: its name and picture, whether it is unlocked (unLocked 1)
 * and when (ms).
 */
@Keep
data class InviteRewardBean(
    val id: String? = null,
    val name: String? = null,
    val img: String? = null,
    val unLocked: Int = 0,
    val unlockTime: Long? = null,
) : Parcelable {

    /**
     * The reads must match writeToParcel's order exactly, and unlockTime goes through readValue so
     * that null stays null instead of becoming 0.
     */
    private constructor(p: Parcel) : this(
        p.readString(), p.readString(), p.readString(), p.readInt(),
        p.readValue(Long::class.java.classLoader) as Long?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(img)
        dest.writeInt(unLocked)
        dest.writeValue(unlockTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InviteRewardBean> {
        override fun createFromParcel(source: Parcel): InviteRewardBean = InviteRewardBean(source)
        override fun newArray(size: Int): Array<InviteRewardBean?> = arrayOfNulls(size)
    }
}
