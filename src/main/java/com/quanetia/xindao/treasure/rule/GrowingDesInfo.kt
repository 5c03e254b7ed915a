package com.quanetia.xindao.treasure.rule

/** A row of the love-score rules: a section header (1 tasks, 2 grades) or one [GrowingDesItem]. */
class GrowingDesInfo private constructor(val headerType: Int, val item: GrowingDesItem?, val isHeader: Boolean) {
    constructor(headerType: Int, isHeader: Boolean) : this(headerType, null, isHeader)
    constructor(item: GrowingDesItem, isHeader: Boolean) : this(0, item, isHeader)
}

/** One rule: what it is ([des]), its [value] and [unit], laid over [spanCount] columns. */
data class GrowingDesItem(val spanCount: Int, val des: String?, val value: String, val unit: String, val grade: Int = 1)
