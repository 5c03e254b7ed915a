/*
 * Holds string constants used as keys, most named for guides, plus user, install, version and
 * app-info entries; the object is marked deprecated and names a replacement.
 */
package routes

@Deprecated("Use com.quanetia.xindao.route.key.KeyConst")
object RouteKeys {

    /**
     * Each const val is inlined at compile time, so a changed value only reaches callers once they
     * are recompiled.
     */
    const val discoverGuideKey = "guide2_discover"

    const val publishGuideKey = "guide2_publish"

    const val houseGuideKey = "guide_house"

    const val loveScoreGuideKey = "guide_love_score"

    const val graphGuideKey = "spkey_guide_graph"

    const val userTokenKey = "user_token"

    const val resonanceGuideKey = "guide2_resonance"

    const val rsnHomeGuideKey = "spkey_guide_rsnhome"

    const val firstInstallKey = "key_first_install"

    const val furnitureGuideKey = "guide2_furniture"

    const val userSecretKey = "user_secret"

    const val versionShowDayKey = "version_show_day"

    const val appInfoKey = "mdr_app_info"

    const val chatFloatGuideKey = "spkey_guide_chatfloat"

    const val missionGuideKey = "guide2_mission_v2"

    const val tentGuideKey = "spkey_guide_tent"

    const val writeGuideKey = "guide_write"

    const val newIslandGuideKey = "guide_new_island"
}
