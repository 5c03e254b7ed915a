/*
 * Shows a dialog that lists newline-separated rules as numbered rows and opens the editor once the
 * user confirms. Provider builds the dialog from a Bundle that holds a JSON topic, a JSON island
 * and the rules text. onCreate puts all rules except the last two into the leading rows of the
 * content layout and always puts the last two into its final two rows, hiding any rows between.
 * Tapping go stores a flag, routes to the editor, tracks an event and dismisses the dialog.
 */
package com.quanetia.xindao.editor.topic

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.visible
import com.quanetia.storage.StorageUtil
import com.quanetia.util.json.JsonUtil
import com.quanetia.xindao.editor.R
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.route.config.RouteConfig
import com.quanetia.xindao.route.track.EventTracker
import com.quanetia.xindao.route.router.IEditorRouter
import com.quanetia.xindao.route.router.base.DialogProvider
import com.quanetia.ui.onClick

class TopicConfirmDialog(
    private val topic: TopicBean?,
    private val island: PostIslandBean?,
    private val text: String,
    private val parent: Context
) : Dialog(parent, R.style.BaseMdrDialog) {

    /**
     * Row numbers are picked from this array by index, so at most nine rules can get a number
     * icon.
     */
    private val numRes = arrayOf(
        R.drawable.ic_num_1,
        R.drawable.ic_num_2,
        R.drawable.ic_num_3,
        R.drawable.ic_num_4,
        R.drawable.ic_num_5,
        R.drawable.ic_num_6,
        R.drawable.ic_num_7,
        R.drawable.ic_num_8,
        R.drawable.ic_num_9
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.mdr_editor_dialog_topic_confirm)
        val textList = text.split("\n")
        // getOrNull covers one-line text: index -1 gives null, and addBoldPrefix(null) returns an
        // empty row.
        val last1 = textList.getOrNull(textList.size - 2)
        val last = textList.last()
        val otherList = if (textList.size > 2) {
            textList.subList(0, textList.size - 2)
        } else  emptyList()
        val contentLayout = findViewById<LinearLayout>(R.id.content)
        val childCount = contentLayout.childCount
        for (i in 0 until childCount) {
            val child = contentLayout.getChildAt(i)
            when {
                // This branch is checked first, so it wins if the head lines reach the final two
                // rows.
                i < otherList.size -> {
                    child.visible()
                    child.findViewById<TextView>(R.id.item_text).text = addBoldPrefix(otherList[i])
                    child.findViewById<ImageView>(R.id.item_num).setImageResource(numRes[i])
                }
                // The second-to-last child takes last1 and is numbered right after the head lines;
                // with four lines it uses icon index 2, which is number 3.
                i == contentLayout.childCount - 2 -> {
                    child.visible()
                    child.findViewById<TextView>(R.id.item_text).text = addBoldPrefix(last1)
                    child.findViewById<ImageView>(R.id.item_num).setImageResource(numRes[otherList.size])
                }

                // The final child always shows the last line, numbered one after last1.
                i == contentLayout.childCount - 1 -> {
                    child.visible()
                    child.findViewById<TextView>(R.id.item_text).text = addBoldPrefix(last)
                    child.findViewById<ImageView>(R.id.item_num).setImageResource(numRes[otherList.size + 1])
                }
                else -> child.gone()
            }
        }
        val go: TextView = findViewById(R.id.go)
        go.onClick {
            // Stores that the user has entered the topic editor before navigating.
            StorageUtil.put("editor_has_enter_topic_editor", true)
            // Looks up the editor router by its ARouter path; the cast requires that this route
            // gives an IEditorRouter.
            val router = ARouter.getInstance().build("/editor/router").navigation() as IEditorRouter
            // parent must be a FragmentActivity, or this cast throws.
            router.openEditor(parent as FragmentActivity, topic, island)
            EventTracker.track(RouteConfig.topicConfirmEvent())
            dismiss()
        }
    }

    // Bolds the text up to and including the first comma (ASCII or full-width), or all of it if there is none.
    private fun addBoldPrefix(str: String?): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        if (str == null) return sb
        sb.append(str)
        // The span end is the prefix length plus one so that it includes the comma; "Be kind,
        // always" bolds range 0..8, which is "Be kind,".
        val splitText = str.split(",")
        val splitTextFullWidth = str.split("\uff0c")

        // The ASCII comma is checked first, so it decides the split even when a full-width comma
        // comes earlier.
        if (splitText.size > 1) {
            sb.setSpan(StyleSpan(Typeface.BOLD), 0, splitText[0].length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else if (splitTextFullWidth.size > 1) {
            sb.setSpan(StyleSpan(Typeface.BOLD), 0, splitTextFullWidth[0].length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            sb.setSpan(StyleSpan(Typeface.BOLD), 0, sb.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return sb
    }

    /**
     * Registered with ARouter at this path; it rebuilds the dialog from the Bundle keys topicBean,
     * islandBean and rules.
     */
    @Route(path = "/editor/topic_confirm_dialog")
    class Provider : DialogProvider() {

        override fun instance(context: Context, args: Bundle): Dialog {
            val topic = JsonUtil.instance().fromJson(args.getString("topicBean"), TopicBean::class.java)
            val island = JsonUtil.instance().fromJson(args.getString("islandBean"), PostIslandBean::class.java)
            // If rules is missing, it defaults to an empty string, which splits into a single
            // empty line.
            val text = args.getString("rules", "")
            return TopicConfirmDialog(topic, island, text, context)
        }
    }
}
