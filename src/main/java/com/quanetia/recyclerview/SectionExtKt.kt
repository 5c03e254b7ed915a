/*
 * Drops header items to recover the plain data, reversing convertToSectionItems.
 */
package com.quanetia.recyclerview

/**
 * 将分组的列表进行扁平化，返回不含分组头的数据
 */
fun <T> List<SectionItem<T>>.toBeanList(): List<T> {
    val tempList = mutableListOf<T>()
    this.forEach {
        if (!it.isHeader) {
            tempList.add(it.bean)
        }
    }
    return tempList
}
