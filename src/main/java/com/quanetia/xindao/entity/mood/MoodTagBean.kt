package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A mood tag the user can pick: its id, name, icon, type, the picture url and the image domain it
 * is read from, and whether it is chosen in a list; a recommended entry shows a local picture
 * ([imageResId]). Serializable: the filter screen hands the chosen tag back in its result.
 */
@Keep
data class MoodTagBean(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val type: String? = null,
    val imgUrl: String? = null,
    val imgDomain: String? = null,
    var isSelect: Boolean = false,
    val isRecommend: Boolean = false,
    val imageResId: Int? = null,
    /** The tag's lines of text, and the text a topic shows for its tag. */
    val text: List<String>? = null,
    val document: String? = null,
    /** The tag's icon once chosen (the worries letter's tags). */
    val selectedIcon: String? = null,
    /** The words a match shows for the tag (a recommended article's match). */
    val desc: String? = null,
) : Serializable {

    companion object {
        /** The "recommend" entry of a tag filter: no id, shown with a local picture. */
        fun recommend(imageResId: Int) = MoodTagBean(name = "推荐", isRecommend = true, imageResId = imageResId)
    }
}
