/*
 * A dialog in the BaseMdrDialog style that shows a fixed describe layout and closes when its
 * confirm button is tapped.
 */
package com.quanetia.xindao.treasure.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.quanetia.xindao.treasure.R

class DescribeDialog(context: Context) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.mdr_island_treasure_describe_dialog)

        // The safe call means that if the layout lacks btn_confirm, no listener is set and the
        // dialog gets no button to close it.
        findViewById<View>(R.id.btn_confirm)?.setOnClickListener {
            dismiss()
        }
    }

}
