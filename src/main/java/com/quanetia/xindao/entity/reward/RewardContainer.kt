package com.quanetia.xindao.entity.reward

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One reward given to the user, by its name.
 */
@Keep
data class RewardContainer(
    var name: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<RewardContainer> {
        override fun createFromParcel(parcel: Parcel): RewardContainer = RewardContainer(parcel.readString())

        override fun newArray(size: Int): Array<RewardContainer?> = arrayOfNulls(size)
    }
}
