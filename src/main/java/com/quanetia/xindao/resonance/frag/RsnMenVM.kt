/*
 * Chooses animation asset paths and a mirror flag for figures by type (1 picks the rain arrays, 2
 * the snow arrays, anything else the normal arrays or no cover), and lays out random per-position
 * offsets. Style choices come from two stores, both restored with getStickyClass and saved with
 * putIfSticky whenever a new choice is rolled. One store keeps one style per matchId. The other
 * keeps per-position styles for only the most recent matchId. For a given store and key, repeated
 * calls therefore return the same asset.
 */
package com.quanetia.xindao.resonance.frag

import android.util.ArrayMap
import com.quanetia.storage.getStickyClass
import com.quanetia.storage.putIfSticky
import com.quanetia.util.dp
import com.quanetia.xindao.entity.resonance.DetailRsnMenMeta
import com.quanetia.xindao.entity.resonance.DetailRsnMenStyle
import com.quanetia.xindao.entity.resonance.RsnMenStyleMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import kotlin.random.Random

class RsnMenVM : BaseViewModel() {

    /**
     * Bounds every Random.nextInt style roll to 0..3, so each asset array here must keep exactly
     * four entries or an index can fall outside it.
     */
    private val styleSize = 4

    private val normalMens by lazy {
        arrayOf(
            "resonance/rsn_men_sit_front.svga",
            "resonance/rsn_men_stay_front.svga",
            "resonance/rsn_men_stay_back.svga",
            "resonance/rsn_men_sit_back.svga"
        )
    }

    /**
     * The fourth entry repeats the first, so styles 0 and 3 give the same asset while the array
     * still has four slots; the snow and cover arrays follow the same pattern.
     */
    private val rainMens by lazy {
        arrayOf(
            "resonance/rsn_men_rain_flower.svga",
            "resonance/rsn_men_rain_leaf.svga",
            "resonance/rsn_men_rain_star.svga",
            "resonance/rsn_men_rain_flower.svga"
        )
    }

    private val snowMens by lazy {
        arrayOf(
            "resonance/rsn_men_snow_sit.svga",
            "resonance/rsn_men_snow_mushroom.svga",
            "resonance/rsn_men_snow_flower.svga",
            "resonance/rsn_men_snow_sit.svga"
        )
    }

    /**
     * Per-position choices for one match only; when nothing is restored, it starts with an empty
     * matchId and empty maps.
     */
    private val lastStyle by lazy {
        getStickyClass("resonance_men_style", RsnMenStyleMeta::class.java)
            ?: RsnMenStyleMeta("", ArrayMap(), ArrayMap())
    }

    /**
     * Holds one style entry per matchId across matches, in insertion order, so the oldest entries
     * sit at the front of the list.
     */
    private val detailStyles by lazy {
        getStickyClass("resonance_detail_men_style", DetailRsnMenMeta::class.java)
            ?: DetailRsnMenMeta(arrayListOf())
    }

    private val normalBigMens by lazy {
        arrayOf(
            "resonance/rsn_men_sit_front_full.svga",
            "resonance/rsn_men_stay_front_full.svga",
            "resonance/rsn_men_stay_back_full.svga",
            "resonance/rsn_men_sit_back_full.svga"
        )
    }

    private val rainBigMens by lazy {
        arrayOf(
            "resonance/rsn_men_rain_flower_full.svga",
            "resonance/rsn_men_rain_leaf_full.svga",
            "resonance/rsn_men_rain_star_full.svga",
            "resonance/rsn_men_rain_flower_full.svga"
        )
    }
    private val snowBigMens by lazy {
        arrayOf(
            "resonance/rsn_men_snow_sit_full.svga",
            "resonance/rsn_men_snow_mushroom_full.svga",
            "resonance/rsn_men_snow_flower_full.svga",
            "resonance/rsn_men_snow_sit_full.svga"
        )
    }

    /**
     * Each pair is returned whole, with the boot asset first and the up asset second, as one
     * Triple by coverPairFor and coverTripleAt.
     */
    private val rainCovers by lazy {
        arrayOf(
            "resonance/rsn_men_rain_red_boot.svga" to "resonance/rsn_men_rain_red_up.svga",
            "resonance/rsn_men_rain_leaf_boot.svga" to "resonance/rsn_men_rain_leaf_up.svga",
            "resonance/rsn_men_rain_blue_boot.svga" to "resonance/rsn_men_rain_blue_up.svga",
            "resonance/rsn_men_rain_red_boot.svga" to "resonance/rsn_men_rain_red_up.svga"
        )
    }

    private val snowCovers by lazy {
        arrayOf(
            "resonance/rsn_men_snow_red_boot.svga" to "resonance/rsn_men_snow_red_up.svga",
            "resonance/rsn_men_snow_mushroom_boot.svga" to "resonance/rsn_men_snow_mushroom_up.svga",
            "resonance/rsn_men_snow_blue_boot.svga" to "resonance/rsn_men_snow_blue_up.svga",
            "resonance/rsn_men_snow_red_boot.svga" to "resonance/rsn_men_snow_red_up.svga"
        )
    }

    /**
     * Linear search by matchId. On a miss it rolls a style and a mirror flag, appends them, drops
     * the oldest entry once the list passes 300 so it stays at most 300, and saves. Later calls
     * for the same id then agree.
     */
    private fun styleFor(matchId: String): DetailRsnMenStyle {
        var style = detailStyles.styleList.find { it.matchId == matchId }
        if (style == null) {
            style = DetailRsnMenStyle(matchId, Random.nextInt(styleSize), Random.nextBoolean())
            detailStyles.styleList.add(style)
            // keep only the most recent 300 entries
            if (detailStyles.styleList.size > 300) detailStyles.styleList.removeFirst()
            putIfSticky("resonance_detail_men_style", detailStyles)
        }
        return style
    }

    /**
     * Any change of matchId clears both maps, so returning to an earlier match rolls new styles
     * for its positions.
     */
    private fun styleIndex(matchId: String, index: Int): Int {
        if (lastStyle.matchId != matchId) {
            lastStyle.styles.clear()
            lastStyle.mirror.clear()
            lastStyle.matchId = matchId
        }
        var style = lastStyle.styles[index]
        if (style == null) {
            style = Random.nextInt(styleSize)
            lastStyle.styles[index] = style
            // Mirror is rolled together with style, so a position that has a style normally has a
            // mirror entry; callers still fall back to false.
            lastStyle.mirror[index] = Random.nextBoolean()
            putIfSticky("resonance_men_style", lastStyle)
        }
        return style
    }

    /**
     * Returns null for any type other than 1 or 2, but still calls styleFor first, so a style is
     * stored even then.
     */
    fun coverPairFor(matchId: String, type: Int): Triple<String, String, Boolean>? {
        val style = styleFor(matchId)
        return when (type) {
            1 -> {
                rainCovers[style.style].let { Triple(it.first, it.second, style.mirror) }
            }

            2 -> {
                snowCovers[style.style].let { Triple(it.first, it.second, style.mirror) }
            }

            else -> null
        }
    }

    fun bigMenForStyle(matchId: String, type: Int): Pair<String, Boolean> {
        val style = styleFor(matchId)
        val mens = when (type) {
            1 -> rainBigMens
            2 -> snowBigMens
            else -> normalBigMens
        }
        return mens[style.style] to style.mirror
    }

    /**
     * bigMenAt, coverTripleAt and menAt share styleIndex, so for the same match and index they
     * agree: if index 5 rolled 2, menAt gives rsn_men_stay_back.svga and bigMenAt gives its _full
     * variant.
     */
    fun bigMenAt(matchId: String, index: Int, type: Int): Pair<String, Boolean> {
        val i = styleIndex(matchId, index)
        val mens = when (type) {
            1 -> rainBigMens
            2 -> snowBigMens
            else -> normalBigMens
        }
        return mens[i] to (lastStyle.mirror[index] ?: false)
    }

    fun coverTripleAt(matchId: String, index: Int, type: Int): Triple<String, String, Boolean>? {
        val i = styleIndex(matchId, index)
        return when (type) {
            1 -> rainCovers[i].let { Triple(it.first, it.second, lastStyle.mirror[index] ?: false) }
            2 -> snowCovers[i].let { Triple(it.first, it.second, lastStyle.mirror[index] ?: false) }
            else -> null
        }
    }

    private val baseHor by lazy { 60.dp }

    private val horOffset by lazy {
        10.dp
    }

    private val verOffset by lazy {
        24.dp
    }

    private val baseVer by lazy {
        54.dp
    }

    /**
     * Cache keyed by index mod 16. It is not persisted, so offsets are rolled again for each new
     * instance.
     */
    private val itemOffsets = ArrayMap<Int, IntArray>()

    // Randomised offsets per position, cached for 16 positions
    fun offsetsFor(index: Int): IntArray {
        val column = index % 16
        // Offsets are generated once per column. Indexes 1, 17 and 33 all reuse the same array.
        return itemOffsets.getOrPut(column) {
            val slot = column % 4

            val itemLeft = slot == 0
            val itemBottom = slot == 1
            val itemRight = slot == 2
            // nextInt(n) excludes n, so hor ranges from baseHor up to, but not including, baseHor
            // + horOffset, and ver works the same way.
            val hor = baseHor + Random.nextInt(horOffset)
            val ver = baseVer + Random.nextInt(verOffset)
            // Traced by slot: 0 gives [hor,0,ver,0], 1 gives [0,hor,ver,0], 2 gives [hor,0,0,ver],
            // 3 gives [0,hor,0,ver].
            intArrayOf(
                if (itemLeft || itemRight) hor else 0,
                if (itemLeft || itemRight) 0 else hor,
                if (itemLeft || itemBottom) ver else 0,
                if (itemLeft || itemBottom) 0 else ver
            )
        }
    }

    /**
     * Same lookup as bigMenAt, but it uses the non-full asset arrays.
     */
    fun menAt(matchId: String, index: Int, type: Int): Pair<String, Boolean> {
        val i = styleIndex(matchId, index)
        val mens = when (type) {
            1 -> rainMens
            2 -> snowMens
            else -> normalMens
        }
        return mens[i] to (lastStyle.mirror[index] ?: false)
    }
}
