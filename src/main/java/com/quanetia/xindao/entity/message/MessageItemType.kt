/*
 * Holds two negative integer codes for message item types, NORMAL_TYPE and GROUP_TYPE.
 */
package com.quanetia.xindao.entity.message

object MessageItemType {
    const val NORMAL_TYPE = -100

    /** 群信箱类型 */
    const val GROUP_TYPE = -99


}
