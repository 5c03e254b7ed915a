package com.quanetia.xindao.entity.reward

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * A reward event the reward dialog shows: the rewards, its text, the event that gave them and
 * the message they came with. Handed to the dialog as a Parcelable.
 */
@Keep
data class RewardEventBean(
    val rewards: List<RewardContainer>? = null,
    val desc: String? = null,
    val event: Int? = null,
    val msgId: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeTypedList(rewards)
        out.writeString(desc)
        out.writeValue(event)
        out.writeString(msgId)
    }

    companion object CREATOR : Parcelable.Creator<RewardEventBean> {
        override fun createFromParcel(parcel: Parcel): RewardEventBean = RewardEventBean(
            parcel.createTypedArrayList(RewardContainer.CREATOR),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<RewardEventBean?> = arrayOfNulls(size)
    }
}
