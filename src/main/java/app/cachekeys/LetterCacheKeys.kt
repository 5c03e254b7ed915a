/*
 * Defines letter-page keys under the private prefix "letter_", so letterSort resolves to
 * "letter_letter_sort" and checkedLetter to "letter_checked_letter".
 */
package app.cachekeys

object LetterCacheKeys {
    private const val prefix: String = "letter_"

    // 编辑器缓存
    const val editorCache = "${prefix}editor_cache"
    // 页面第一次进入
    const val firstEnter = "${prefix}first_enter"
    // 推荐
    const val recommend = "${prefix}recommend"
    // 信件排序
    const val letterSort = "${prefix}letter_sort"
    const val worriesCache = "${prefix}worries_cache"
    // 选中的信件
    const val checkedLetter = "${prefix}checked_letter"
    // 私人昵称
    const val aliasUsers = "${prefix}alias_users"
}
