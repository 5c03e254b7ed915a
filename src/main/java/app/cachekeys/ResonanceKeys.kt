/*
 * Holds eleven resonance cache keys under the "resonance_" prefix, covering follow state, click
 * flags, the last page, style choices and a guide.
 */
package app.cachekeys

object ResonanceKeys {
    /**
     * Each key is this prefix plus a snake_case name, for example "resonance_last_page".
     */
    private const val prefix = "resonance_"
    const val afterFollowed = "${prefix}after_followed"
    const val dialogShow2 = "${prefix}dialog_show2"
    const val clickFollow = "${prefix}click_follow"
    const val clickMenNew = "${prefix}click_men_new"
    const val clickFire = "${prefix}click_fire"
    const val clickProp = "${prefix}click_prop"
    const val lastPage = "${prefix}last_page"
    const val detailMenStyle = "${prefix}detail_men_style"
    const val menStyle = "${prefix}men_style"
    const val popStyles = "${prefix}pop_styles"
    const val rightGuide = "${prefix}right_guide"
}
