/*
 * Defines imagery keys under the prefix "imagery_". The new-item keys add "last_new_", so newFace
 * is "imagery_last_new_face", while the first-open flags add "first_", as in
 * "imagery_first_guide".
 */
package app.cachekeys

object ImageryCacheKeys {
    private const val prefix = "imagery_"

    const val lastNew = "${prefix}last_new"
    // 最新脸型
    const val newFace = "${prefix}last_new_face"
    // 最新发型
    const val newHair = "${prefix}last_new_hair"
    // 最新面具
    const val newMsk = "${prefix}last_new_msk"
    // 最新服装
    const val newCloth = "${prefix}last_new_cloth"
    // 最新场景
    const val newScene = "${prefix}last_new_scene"
    /**
     * Decoration keys join the part name with no separator, giving "imagery_last_new_backdcr" and
     * "imagery_last_new_headdcr".
     */
    const val newBackDcr = "${prefix}last_new_backdcr"
    const val newHeadDcr = "${prefix}last_new_headdcr"
    // 最新脸妆
    const val newFaceDcr = "${prefix}last_new_facedcr"
    // 第一次打开
    const val firstGuide = "${ImageryCacheKeys.prefix}first_guide"
    // 第一次打开脸型
    const val firstFace = "${ImageryCacheKeys.prefix}first_face"
    // 第一次打开面具
    const val firstMask = "${ImageryCacheKeys.prefix}first_mask"
}
