package com.quanetia.xindao.message.view

import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.message.ForbiddenWords
import com.quanetia.xindao.message.MessageCallback
import com.quanetia.xindao.message.R
import com.quanetia.xindao.message.getCategoryFlagLiveData
import com.quanetia.xindao.message.model.MainViewModel
import org.kodein.di.factory
import org.kodein.di.instance

/**
 * The message centre's content: a tab per category and the list of the selected one. While a
 * category shows, its reading flag is set, so that no new-message toast interrupts it.
 */
class ContentViewController(private val activity: MessageMainActivity) {

    private val mainVM: MainViewModel by activity.di.instance()
    private val listOf: (MessageCallback) -> MessageListVC by activity.di.factory()

    private val tabs = mapOf(
        ForbiddenWords.Message to R.id.tab_reply,
        ForbiddenWords.Resonance to R.id.tab_interact,
        ForbiddenWords.FloatChat to R.id.tab_group
    )
    private val lists = HashMap<ForbiddenWords, MessageListVC>()

    fun init(selected: ForbiddenWords?) {
        tabs.forEach { (category, id) -> activity.findViewById<TextView>(id).setOnClickListener { show(category) } }
        show(selected ?: mainVM.selected)
    }

    fun show(category: ForbiddenWords) {
        mainVM.selected = category
        tabs.forEach { (each, id) ->
            activity.findViewById<TextView>(id).isSelected = each == category
            getCategoryFlagLiveData(each).update(each == category)
        }
        val list = lists.getOrPut(category) {
            listOf(object : MessageCallback {
                override val category = category
                override val activity: FragmentActivity = this@ContentViewController.activity
            })
        }
        activity.findViewById<FrameLayout>(R.id.fl_messages).apply {
            removeAllViews()
            addView(list.view)
        }
    }

    /** The screen is left: no category is being read any more. */
    fun release() = tabs.keys.forEach { getCategoryFlagLiveData(it).update(false) }
}
