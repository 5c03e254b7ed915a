/*
 * Holds floating-island keys for an editor cache hint, the first allowed discover tab and the
 * discover guide.
 */
package app.cachekeys

object FloatIslandKeys {
    private const val prefix = "float_island_"
    //编辑器缓存提示
    const val editorCache = "${prefix}editorCache"
    //记录用户首次允许弹发现页面tab
    const val firstAllowed = "${prefix}first_allowed"
    //发现页引导
    const val discoverGuide = "${prefix}discover_guide"
}
