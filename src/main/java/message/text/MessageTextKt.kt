/*
 * Builds display text for a MessageBean. buildEventSpan adds an icon in front of the text for two
 * event kinds, buildContentText picks the body text by category and event and may add an icon
 * before or after it, and showTypeStr gives a short heading label. An icon is placed by writing
 * the three-character placeholder "img" into a SpannableStringBuilder and covering exactly those
 * characters with a BitmapImageSpan, so the span offsets depend on the placeholder's length and
 * position. Cases that match nothing fall back to content, desc or an empty string. Each drawable
 * is unwrapped with !!, so a null drawable throws NullPointerException.
 */
package message.text

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.quanetia.ui.textview.span.BitmapImageSpan
import com.quanetia.xindao.entity.message.CATEGORY_INTERACT
import com.quanetia.xindao.entity.message.CATEGORY_MSG
import com.quanetia.xindao.entity.message.CATEGORY_REPLY
import com.quanetia.xindao.entity.message.EVENT_COLLECT
import com.quanetia.xindao.entity.message.EVENT_COMMENT
import com.quanetia.xindao.entity.message.EVENT_FIRE_REPLY
import com.quanetia.xindao.entity.message.EVENT_FIRE_RESONANCE
import com.quanetia.xindao.entity.message.EVENT_FORBIDDEN
import com.quanetia.xindao.entity.message.EVENT_FORBIDDEN_COMMENT
import com.quanetia.xindao.entity.message.EVENT_FORBIDDEN_MOOD
import com.quanetia.xindao.entity.message.EVENT_LIKE
import com.quanetia.xindao.entity.message.EVENT_PRETTY_MOOD
import com.quanetia.xindao.entity.message.EVENT_RESONANCE_PROP_USED
import com.quanetia.xindao.entity.message.EVENT_REWARDS
import com.quanetia.xindao.entity.message.EVENT_ROLLBACK_MOOD
import com.quanetia.xindao.entity.message.EVENT_SHELL_RECEIVE
import com.quanetia.xindao.entity.message.EVENT_STAMP_REWARDS
import com.quanetia.xindao.entity.message.EVENT_WORRIES_LIKED
import com.quanetia.xindao.entity.message.EVENT_WORRIES_PASS
import com.quanetia.xindao.entity.message.EVENT_WORRIES_REJECTED
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.message.R

/**
 * Returns icon-led text for fire-resonance and resonance-prop events, and an empty string for any
 * other event.
 */
fun MessageBean.buildEventSpan(context: Context): CharSequence {
    return when (event) {
        EVENT_FIRE_RESONANCE -> {
            // A null or an empty desc both fall back to the default line.
            val desc = desc.takeIf { !it.isNullOrEmpty() }
                ?: "感同身受的Ta，为你点燃了篝火"
            // The leading "img" placeholder is replaced by the icon.
            SpannableStringBuilder("img $desc").apply {
                // Offsets 0 to 3 cover exactly "img", and the space after it keeps the icon apart
                // from the text.
                setSpan(
                    BitmapImageSpan(
                        context,
                        ContextCompat.getDrawable(context, R.drawable.ic_mark_fire)!!.toBitmap()
                    ),
                    0,
                    3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Here desc is only null-checked, so an empty desc gives just "img " under the icon.
        EVENT_RESONANCE_PROP_USED -> {
            SpannableStringBuilder("img ").apply {
                append(desc ?: "感同身受的Ta，送上温暖")
                // Maps the mood's blessTool to an icon, and a null attachMood, null tool or
                // unknown tool gives 0.
                val resource = when (attachMood?.blessTool) {
                    "MANDARIN" -> R.drawable.ic_msg_mark_kite
                    "CLOVER" -> R.drawable.ic_msg_mark_clover
                    "FIREWORK" -> R.drawable.ic_msg_mark_firework
                    else -> 0
                }
                // With resource 0 no span is set, so the literal "img " stays visible in the text.
                if (resource > 0) {
                    setSpan(
                        BitmapImageSpan(
                            context,
                            ContextCompat.getDrawable(context, resource)!!.toBitmap()
                        ),
                        0,
                        3,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
        }
        else -> ""
    }
}

/**
 * Picks the body text first by category, then by event; interaction likes and collects get a
 * trailing icon.
 */
fun MessageBean.buildContentText(context: Context): CharSequence {
    return when (category) {
        CATEGORY_INTERACT -> {
            when (event) {
                EVENT_LIKE, EVENT_WORRIES_LIKED -> {
                    val desc = desc.takeIf { !it.isNullOrEmpty() } ?: "给了你一个拥抱"
                    // The placeholder sits at the end, so offsets length-3 to length cover it; for
                    // example, a 5-character desc gives length 8 and a span from 5 to 8.
                    SpannableStringBuilder("${desc}img").apply {
                        setSpan(
                            BitmapImageSpan(
                                context,
                                ContextCompat.getDrawable(context, R.drawable.ic_msg_hug)!!.toBitmap()
                            ),
                            length - 3,
                            length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
                EVENT_COLLECT -> {
                    // The placeholder is appended after the fixed text, and the span covers the
                    // last three characters.
                    SpannableStringBuilder("珍藏了你的心事").apply {
                        append("img")
                        setSpan(
                            BitmapImageSpan(
                                context,
                                ContextCompat.getDrawable(context, R.drawable.ic_msg_collect)!!.toBitmap()
                            ),
                            length - 3,
                            length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
                else -> content ?: ""
            }

        }
        CATEGORY_MSG -> {
            when (event) {
                // Every event in this category, listed or not, yields content, or "" when content
                // is null.
                EVENT_REWARDS, EVENT_STAMP_REWARDS, EVENT_SHELL_RECEIVE -> content ?: ""
                else -> content ?: ""
            }
        }
        else -> {
            // In any other category a fire reply gets a leading fire icon, and a null content
            // leaves "img " with the icon.
            if (event == EVENT_FIRE_REPLY) {
                SpannableStringBuilder("img ${content ?: ""}").apply {
                    setSpan(
                        BitmapImageSpan(
                            context,
                            ContextCompat.getDrawable(context, R.drawable.ic_mark_fire)!!.toBitmap()
                        ),
                        0,
                        3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                content ?: ""
            }
        }
    }
}

/**
 * Heading label chosen by category and then by event.
 */
val MessageBean.showTypeStr: String
    get() {
        return when (category) {
            // Comment events get a fixed label, and other reply events use desc, with a default
            // when desc is null.
            CATEGORY_REPLY -> if (event == EVENT_COMMENT) "回应了你的心情" else desc ?: "回复了你的留言"
            CATEGORY_INTERACT -> ""
            else -> {
                // For events not listed, an empty desc yields the default broadcast label and a
                // null desc yields "".
                when (event) {
                    EVENT_FORBIDDEN -> "违规处罚"
                    EVENT_FORBIDDEN_MOOD -> "禁止发布心情"
                    EVENT_FORBIDDEN_COMMENT -> "禁止回应"
                    EVENT_ROLLBACK_MOOD -> "心情被删除"
                    EVENT_PRETTY_MOOD -> "精选贺信"
                    EVENT_REWARDS -> "容器礼包"
                    EVENT_STAMP_REWARDS -> "邮票礼包"
                    // Worries pass and rejected events show no label, as interaction messages do.
                    EVENT_WORRIES_PASS, EVENT_WORRIES_REJECTED -> ""
                    else -> desc?.let { it.ifEmpty { "心岛广播" } } ?: ""
                }
            }
        }
    }
