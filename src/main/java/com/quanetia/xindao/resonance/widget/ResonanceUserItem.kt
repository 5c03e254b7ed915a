/*
 * A ConstraintLayout item that inflates one of two layouts, chosen once from a styled integer
 * attribute, and fills it with an avatar, mood text, an optional picture and tag icons.
 * resonanceType fixes at construction which view ids bind() and setPreViewPicture() look up. The
 * value 0 uses the self layout and any other value uses the other layout. Callers push data
 * through bind() and bindTags() and attach click handlers separately. findCachedView() keeps a
 * per-item map of looked-up views until clearViewCache() empties it.
 */
package com.quanetia.xindao.resonance.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.invisible
import com.quanetia.cookielib.show
import com.quanetia.ui.bindClick
import com.quanetia.util.dp
import com.quanetia.util.dpF
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.views.widgets.ShadowView
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.resonance.R

class ResonanceUserItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Read once in init and never changed afterwards; it is 0 when the attribute is absent.
     */
    private val resonanceType: Int

    /**
     * Filled only by findCachedView(), keyed by view id.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        val auto = context.obtainStyledAttributes(attrs, R.styleable.ResonanceUserItem)
        resonanceType = auto.getInt(R.styleable.ResonanceUserItem_mdr_resonance_type, 0)
        // The TypedArray is recycled only after getInt has read from it, since reading after
        // recycle is not allowed.
        auto.recycle()
        // For example, a value of 1 or 2 inflates the other layout, so the self ids such as
        // mood_self do not exist in this item.
        if (resonanceType == 0) {
            // attachToRoot is true, so the inflated views become children of this item and the
            // findViewById calls below can reach them.
            LayoutInflater.from(context).inflate(R.layout.mdr_resonance_user_self, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.mdr_resonance_user_other, this, true)
        }
    }

    fun setOtherAvatarVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.iv_other_avatar)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun bind(
        avatarUrl: String?,
        mood: String?,
        nickname: String? = null,
        isContentLock: Boolean = false,
        picture: PictureEntity? = null,
    ) {
        var picView: MdrPictureView? = null
        if (resonanceType == 0) {
            picView = findViewById(R.id.pic_content_self)
            findViewById<TextView>(R.id.mood_self).text = mood
            findViewById<ImageView>(R.id.iv_self_avatar)?.loadAvatar(avatarUrl)
            // The dark shadow colors, the mood text color and the private mark are applied only in
            // the locked case.
            if (isContentLock) {
                findViewById<ShadowView>(R.id.shadow_self)?.setColors(
                    0xFF203044.toInt(),
                    0xFF0F1B2A.toInt()
                )
                findViewById<TextView>(R.id.mood_self)?.setTextColor(0xFFAFC7D9.toInt())
                findViewById<View>(R.id.ll_private_mark).show()
            }
            // The avatar is made invisible, keeping its space, when there is neither mood text nor
            // a picture URL; for example, a null mood with a null picture hides it.
            if ((mood.isNullOrEmpty() && picture?.pictureUrl.isNullOrEmpty())) {
                findViewById<ImageView>(R.id.iv_self_avatar)?.invisible()
            }
        } else {
            picView = findViewById(R.id.pic_content_other)
            findViewById<ImageView>(R.id.iv_other_avatar)?.loadAvatar(avatarUrl)
            findViewById<TextView>(R.id.nickname_other)?.text = nickname
            findViewById<TextView>(R.id.mood_other)?.text = mood
        }
        // The picture view is GONE when picture is null or its URL is null or empty.
        if (picture?.pictureUrl.isNullOrEmpty()) {
            picView?.visibility = View.GONE
        } else {
            picView?.visibility = View.VISIBLE
        }
        // A non-empty URL means picture is non-null, so picture!! cannot throw. The view is sized
        // as 193x136 dp from the picture's own width and height, and clearImage() clears any earlier
        // image.
        if (picture?.pictureUrl?.isNotEmpty() == true) {
            picView?.loadImage(
                picture!!.pictureUrl.orEmpty(),
                5f.dpF,
                sourceRect = Rect(0, 0, picture.width, picture.height),
                targetRect = Rect(0, 0, 193.dp, 136.dp)
            )
        } else {
            picView?.clearImage()
        }
    }

    fun bindTags(tag1: MoodTagBean?, tag2: MoodTagBean?, desc: String?) {
        // Each tag icon is hidden when its tag is null or the icon is null or empty; otherwise it
        // is shown and loaded.
        findViewById<ImageView>(R.id.iv_tag_first).let {
            if (tag1?.icon.isNullOrEmpty()) {
                it?.hide()
            } else {
                it?.show()
                it?.loadImage(tag1?.icon)
            }
        }
        findViewById<ImageView>(R.id.iv_tag_last).let {
            if (tag2?.icon.isNullOrEmpty()) {
                it?.hide()
            } else {
                it?.show()
                it?.loadImage(tag2?.icon)
            }
        }
        findViewById<TextView>(R.id.tv_desc)?.text = desc
    }

    fun setOnAvatarClick(listener: (() -> Unit)) {
        // This attaches to iv_other_avatar in both layout variants.
        findViewById<View>(R.id.iv_other_avatar).bindClick { listener() }
    }

    fun setPreViewPicture(onPreview: (() -> Unit)) {
        var picView: MdrPictureView? = null
        if (resonanceType == 0) {
            picView = findViewById(R.id.pic_content_self)
        } else {
            picView = findViewById(R.id.pic_content_other)
        }
        picView?.bindClick { onPreview() }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cache hit returns the stored view. On a miss it looks the id up and stores only non-null
     * results, so an id missing from the layout is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
