package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PageResult

/**
 * A page of letters: the total count, the letters and whether more follow (hasMore 1).
 */
@Keep
data class LetterPager(
    val totalLetter: Int = 0,
    override var list: List<LetterPageInfo>? = null,
    val hasMore: Int = 0,
) : PageResult<LetterPageInfo> {
    override fun next(): Boolean = hasMore == 1
}
