/*
 * Displays one ContainerBean in a dialog showing its unlock icon, unlock text and name, with the
 * name set twice so one copy can be styled as an outline. The nested Provider is registered under
 * a router path and builds the dialog from a Bundle whose "container_bean" string holds the bean
 * as JSON. Tapping the root layout or outside the dialog dismisses it, while taps on the bg image
 * are consumed.
 */
package com.quanetia.xindao.container.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.onClick
import com.quanetia.util.dipToPx
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.container.R
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.router.base.DialogProvider

class ContainerShowDialog(private val containerBean: ContainerBean, context: Context) :
    Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_container_dialog_show)

        // Switching name_bg's paint to a 2dp stroke makes the name text set on it below draw as an
        // outline rather than as filled glyphs.
        findViewById<TextView>(R.id.name_bg).paint.strokeWidth = dipToPx(2F).toFloat()
        findViewById<TextView>(R.id.name_bg).paint.style = Paint.Style.STROKE
        setCanceledOnTouchOutside(true)
        val container = findViewById<ImageView>(R.id.container)
        container.loadImage(containerBean.unlockIcon)
        findViewById<AppCompatTextView>(R.id.desc).text = containerBean.unlockDocument
        findViewById<TextView>(R.id.name).text = containerBean.name
        findViewById<TextView>(R.id.name_bg).text = containerBean.name
        findViewById<ImageView>(R.id.bg).setOnClickListener(::onBackgroundClick)
        findViewById<ConstraintLayout>(R.id.csl_root).onClick {
            dismiss()
        }
    }

    // Swallows clicks on the card so they don't reach the root's dismiss handler.
    private fun onBackgroundClick(view: View) {
    }

    @Route(path = "/container/show_dialog")
    class Provider : DialogProvider() {
        override fun createDialog(context: Context, args: Bundle): Dialog? {
            // A null result from GsonHelper yields a null dialog instead of a dialog with no bean.
            val bean =
                GsonHelper.fromJson(args.getString("container_bean"), ContainerBean::class.java)
            return bean?.let { ContainerShowDialog(it, context) }
        }

    }
}
