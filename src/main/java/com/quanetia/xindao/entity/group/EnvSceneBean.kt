/*
 * Describes one scene item in the environment list and carries it between Android components
 * through a hand-written Parcel layout. writeToParcel writes the fields in a fixed order, and
 * createFromParcel reads them back in that same order, so the two methods must be changed
 * together. Strings and the string list use Parcel's own null handling. The nullable weathTypes
 * and number fields each get a presence flag first.
 */
package com.quanetia.xindao.entity.group

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.annotation.ClassMarker
import java.io.Serializable

/**
 * des： 环境-场景 列表 item
 */
@Keep
@ClassMarker
data class EnvSceneBean(
    val id: String?,
    val bgImg: String?, // 场景的背景图地址
    val dynamicImg: String?, // 场景的动画图地址
    var musicLink: String?,    // 场景的音频
    val name: String?, // 场景的名称。
    val icon: String?, // 场景的图标。
    val textList: List<String>?, // 场景的文字内容
    val seq: Int, // 排序
    val qpImage: String?, // qp前景场景图
    val qpImageBack: String?, // qp后景场景图
    var isRsnMusic: Boolean = false,
    val weathTypes: List<Int>? = null,    // 支持天气类型
    val number: Int? = null,
    var targetVolume: Float = 1f // 目标音量
) : Parcelable, Serializable {

    override fun describeContents(): Int {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(bgImg)
        out.writeString(dynamicImg)
        out.writeString(musicLink)
        out.writeString(name)
        out.writeString(icon)
        out.writeStringList(textList)
        out.writeInt(seq)
        out.writeString(qpImage)
        out.writeString(qpImageBack)
        // The Boolean is stored as an int, 1 for true and 0 for false; reading treats any nonzero
        // value as true.
        out.writeInt(if (isRsnMusic) 1 else 0)
        // Flag 0 means null; flag 1 is followed by the size and then each element, so [2, 5] is
        // written as 1, 2, 2, 5.
        if (weathTypes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(weathTypes.size)
            for (index in weathTypes) {
                out.writeInt(index)
            }
        }
        // Same flag scheme: null writes only 0, while 7 writes 1 and then 7.
        if (number == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(number)
        }
        // Written last, so the reader must consume both flagged blocks before reading this float.
        out.writeFloat(targetVolume)
    }

    companion object CREATOR : Parcelable.Creator<EnvSceneBean> {
        override fun createFromParcel(parcel: Parcel): EnvSceneBean {
            val id = parcel.readString()
            val bgImg = parcel.readString()
            val dynamicImg = parcel.readString()
            val musicLink = parcel.readString()
            val name = parcel.readString()
            val icon = parcel.readString()
            val textList = parcel.createStringArrayList()
            val seq = parcel.readInt()
            val qpImage = parcel.readString()
            val qpImageBack = parcel.readString()
            val isRsnMusic = parcel.readInt() != 0
            var weathTypes: ArrayList<Int>? = null
            val weatherTypeIsNull = parcel.readInt() == 0
            if (!weatherTypeIsNull) {
                // The size read here sets the list's initial capacity, and exactly that many ints
                // are then read.
                val weatherTypeSize = parcel.readInt()
                weathTypes = ArrayList<Int>(weatherTypeSize).also { list ->
                    for (index in 0 until weatherTypeSize) {
                        list.add(parcel.readInt())
                    }
                }
            }
            val numberIsNull = parcel.readInt() == 0
            val number: Int? = if (!numberIsNull) {
                parcel.readInt()
            } else {
                null
            }
            val targetVolume = parcel.readFloat()
            return EnvSceneBean(
                id,
                bgImg,
                dynamicImg,
                musicLink,
                name,
                icon,
                textList,
                seq,
                qpImage,
                qpImageBack,
                isRsnMusic,
                weathTypes,
                number,
                targetVolume
            )
        }

        override fun newArray(size: Int): Array<EnvSceneBean?> {
            // Gives an array of null slots for Parcel to fill when reading arrays of this type.
            return arrayOfNulls(size)
        }

    }
}
