/*
 * Moves one reward through a Parcel. writeToParcel writes name and icon as strings, then type and
 * size with writeValue so their nulls survive, and createFromParcel reads them back in that same
 * order.
 */
package com.quanetia.xindao.entity.reward

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One reward given to the user, by its name, with its icon, type (2 a stamp) and how many.
 */
@Keep
data class RewardContainer(
    var name: String? = null,
    val icon: String? = null,
    val type: Int? = null,
    val size: Int? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(icon)
        // writeValue stores a type tag with the value, so a null Int reads back as null rather
        // than 0.
        out.writeValue(type)
        out.writeValue(size)
    }

    companion object CREATOR : Parcelable.Creator<RewardContainer> {
        /**
         * The reads must follow the write order exactly, or every later field shifts.
         */
        override fun createFromParcel(parcel: Parcel): RewardContainer = RewardContainer(
            parcel.readString(), parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?, parcel.readValue(Int::class.java.classLoader) as Int?
        )

        override fun newArray(size: Int): Array<RewardContainer?> = arrayOfNulls(size)
    }
}
