/*
 * Shows an overlay with a ring of mood tag icons fetched from the server; tapping one passes that
 * tag's id to the callback set through setOnMoodSelected and logs a tracking event. show() sets
 * the current time, fetches tags if none are cached, fades in the background and takes focus so
 * the back key reaches onKeyUp. dismiss() drops focus, hides the view and, after 300 ms, asks the
 * message router to check notifications. onFinishInflate must inflate the layout before initView
 * looks up its children.
 */
package com.quanetia.xindao.ui.home.view

import android.animation.ValueAnimator
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.api.HttpServiceManager
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.R
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.net.http.HttpRequests
import com.quanetia.xindao.route.navigateForObject
import com.quanetia.xindao.route.router.IMessageRouter
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.widget.CircleOptionsView

import util.base.android.ext.activity
import util.base.android.ext.done

import org.kodein.di.instance

import java.util.Date

class MoodAddView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set by each show() call; it picks which event name a tag click reports.
     */
    private var firstShow = false
    private var tvNow: TextView? = null
    private var circleMenus: CircleOptionsView? = null

    /**
     * Null until a fetch succeeds; click indices from the ring index straight into this list.
     */
    private var moodList: List<MoodTagBean>? = null

    private var onMoodSelected: ((String) -> Unit)? = null

    private fun initData() {
        val serviceManager: HttpServiceManager by getAppKodein().instance()
        HttpRequests.request(
            { serviceManager.moodService.listMoodTags(1) },
            HttpRequests.callback({ _, msg ->
                ToastUtils.showText(msg)
            }, { response ->
                response?.let {
                    // With more than five tags, the first three are moved to the end
                    val data: List<MoodTagBean>? = if (it.size > 5) {
                        // Seven tags A to G become D, E, F, G, A, B, C; with five or fewer, the
                        // order is kept.
                        val firstThree = it.subList(0, 3)
                        val rest = it.subList(3, it.size)
                        ArrayList<MoodTagBean>().apply {
                            addAll(rest)
                            addAll(firstThree)
                        }
                    } else {
                        it
                    }
                    moodList = data
                    moodList?.run {
                        // The ring gets one item per tag, so every index passed to the loader and
                        // the click listener stays within moodList.
                        circleMenus?.initItems(size) { imageView, index ->
                            loadImage(imageView, moodList!![index].icon)
                        }
                    }
                }
            })
        )
    }

    private fun initView() {
        tvNow = findViewById(R.id.tv_time_now)

        findViewById<View>(R.id.iv_menus_close)?.setOnClickListener { dismiss() }

        circleMenus = findViewById(R.id.menus_mood_tags)
        circleMenus?.setOnItemClickListener {
            // Relies on the tags having loaded and the chosen tag having a non-null id.
            onMoodSelected?.invoke(moodList!![it].id!!)
            if (firstShow){
                EventTracker.track("XSYD0002")
            }else{
                EventTracker.track("CZ0001")
            }
        }
        setOnClickListener { dismiss() }
    }

    fun dismiss() {
        // Giving up focus keeps the hidden view from taking back-key events.
        isFocusableInTouchMode = false
        clearFocus()
        val activity = context.activity
        activity?.done( {
            navigateForObject("/message/router", IMessageRouter::class.java)!!.checkNotification(activity)
        }, 300)
        visibility = GONE
    }

    fun show(first: Boolean = false) {
        tvNow?.text = DateFormat.format("MM月dd日 HH:mm", Date())
        // Cached tags are reused here, though attaching to a window always fetches again.
        if (moodList == null) initData()
        visibility = VISIBLE
        circleMenus?.showAnim()
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300)
        valueAnimator.addUpdateListener {
            val bg = findViewById<View>(R.id.bg)
            bg.alpha = valueAnimator.animatedValue as Float
        }
        valueAnimator.start()
        // Without focusability in touch mode, requestFocus would not take effect on a touch device
        // and the back key would not reach onKeyUp.
        isFocusableInTouchMode = true
        firstShow = first
        requestFocus()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        initData()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        View.inflate(context, R.layout.layout_moods_menu, this)

        initView()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // While hidden, keys go to the default handling, so back works as usual.
        if (visibility != VISIBLE) {
            return super.onKeyUp(keyCode, event)
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    fun setOnMoodSelected(select: (String) -> Unit) {
        onMoodSelected = select
    }
}
