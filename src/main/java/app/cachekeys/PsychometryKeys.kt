/*
 * Defines psychometry keys, some fixed and some built from numeric arguments.
 */
package app.cachekeys

object PsychometryKeys {
    private const val prefix = "psychometry@"

    const val checkedCharacterKey = "${prefix}checked_character"

    /**
     * Joins category and type with an underscore, so category 2 and type 5 give
     * psychometry@character_tag@2_5.
     */
    fun characterTagKey(category: Int, type: Int) = "${prefix}character_tag@${category}_$type"

    const val userCharacterKey = "${prefix}user_character"

    fun listHasReadKey(id: Int) = "${prefix}list_has_read@${id}"

    const val lastTrainKey = "${prefix}last_train"

    /**
     * 是否初始化过
     */
    const val hasInitKey = "psychometry@has_init"
}
