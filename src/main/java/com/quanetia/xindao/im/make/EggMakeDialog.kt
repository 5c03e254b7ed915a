package com.quanetia.xindao.im.make

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.quanetia.xindao.entity.group.GroupEggVO
import com.quanetia.xindao.feature.image.loadImage

/**
 * The egg that hosts a reserved island: its picture; the button hands over to
 * [submitCallback] (the egg store) and closes.
 */
class EggMakeDialog(
    context: Context,
    private val egg: GroupEggVO,
    private val submitCallback: () -> Unit,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ImageView(context).apply { loadImage(egg.ppImg) })
            addView(Button(context).apply {
                text = "去看看"
                setOnClickListener {
                    dismiss()
                    submitCallback()
                }
            })
        })
    }
}
