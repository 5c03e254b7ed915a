/*
 * Defines music cache key constants that all share the music_ prefix.
 */
package app.cachekeys

object MusicKeys {
    private const val prefix = "music_"

    const val bulletTimeKey = "${prefix}bullet_time"

    /**
     * Like rightGuide, this name lacks the Key suffix but still expands to a prefixed key, here
     * music_selection.
     */
    const val selection = "${prefix}selection"

    const val readBarrageTimeKey = "${prefix}read_barrage_time"

    // 当前排序的文案
    const val sortText = "${prefix}sort_text"

    /**
     * The sortText key above becomes music_sort_text, and its prefix keeps it distinct from
     * article_sort_text.
     */
    const val firstDayCmtCountKey = "${prefix}first_day_cmt_count"

    const val nextCommentKey = "${prefix}next_comment"

    const val rightGuide = "${prefix}right_guide"

}
