/*
 * Wraps one data value with a header flag. Equality and hashing use both, so a header and the row
 * for the same bean are never equal. A null bean hashes as 0.
 */
package com.quanetia.recyclerview

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * 分组 item 数据实体类
 * @param bean 数据内容
 * @param isHeader 是否为分组的头部
 */
open class SectionItem<T>(val bean: T, override val isHeader: Boolean = false) : SectionEntity {

    override fun equals(other: Any?): Boolean {
        return this === other
                || other is SectionItem<*>
                && bean == other.bean
                && isHeader == other.isHeader
    }

    override fun hashCode(): Int {
        var result = isHeader.hashCode()
        result = 31 * result + (bean?.hashCode() ?: 0)
        return result
    }
}
