/*
 * Carries an offline push's chat message and makes it Parcelable by hand. writeToParcel writes the
 * seven fields in constructor order, and createFromParcel reads them back in exactly that order.
 * Any change to one side must therefore be matched on the other.
 */
package com.quanetia.xindao.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * A chat message as an offline push carries it: chatType 1 one-to-one, 2 group; bizType 1 an
 * island group message, 2 a sail message; customData the custom message's json.
 */
@Keep
data class OfflineMessageBean(
    var chatType: Int = 0,
    var bizType: Int? = null,
    var sender: String? = null,
    var nickname: String? = null,
    var groupId: String? = null,
    var content: String? = null,
    var customData: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(chatType)
        // writeValue records a null bizType apart from any number. The matching readValue with an
        // Int cast restores null or the value.
        parcel.writeValue(bizType)
        parcel.writeString(sender)
        parcel.writeString(nickname)
        parcel.writeString(groupId)
        parcel.writeString(content)
        parcel.writeString(customData)
    }

    override fun describeContents() = 0

    /**
     * The companion is named CREATOR, which exposes the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<OfflineMessageBean> {
        override fun createFromParcel(parcel: Parcel) = OfflineMessageBean(
            parcel.readInt(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<OfflineMessageBean?> = arrayOfNulls(size)
    }
}
