/*
 * Shows a bottom sheet with a booking option, an immediate option and a cancel row. On creation it
 * reads the shared "ordered_group" store once to mark the booking row as already taken when a
 * group id exists. Each option reports its choice through the constructor callback and dismisses,
 * except a taken booking row, which only shows a toast.
 */
package com.quanetia.xindao.im.make

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.widgets.text.BottomLinedTextView
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

class MakeOptionsDialog(context: Context, private val onSelected: (type: Int) -> Unit) : Dialog(context, R.style.BaseBottomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setContentView(R.layout.mdr_im_dialog_make_options)
        // The store's value is read only here, so a change while the dialog is open doesn't update
        // the booking row.
        val orderedGroup by getAppKodein().instance<Store<GroupInfoBean>>("ordered_group")
        // A null group, null id or empty id all count as not grouped.
        val isGrouping = (orderedGroup.value?.groupId?.isNotEmpty() == true)
        findViewById<BottomLinedTextView>(R.id.tv_order).apply {
            setTextColor(if (isGrouping) 0xffaaaaaa.toInt() else 0xff232323.toInt())
            // The booking click handler checks this selected flag rather than re-reading the
            // store.
            setSelected(isGrouping)
            text = if (isGrouping) {
                "预约主题浮岛（已预约）"
            } else {
                "预约主题浮岛"
            }
        }
        // onSelected receives 1 for booking a themed island, 0 for starting immediately
        findViewById<BottomLinedTextView>(R.id.tv_order).bindClick {
            if (findViewById<BottomLinedTextView>(R.id.tv_order).isSelected) {
                ToastUtils.show("你已经预约了一个主题浮岛")
                return@bindClick
            }
            onSelected(1)
            dismiss()
        }
        findViewById<BottomLinedTextView>(R.id.tv_immediate).bindClick {
            onSelected(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).bindClick {
            // Closes without calling onSelected.
            cancel()
        }
    }
}
