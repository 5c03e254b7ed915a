package com.quanetia.xindao.dailychallenge.dialog

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.quanetia.xindao.dailychallenge.R

/**
 * Fills the shared result dialog layout: a title, a text, an optional image and the button that
 * closes it.
 */
internal fun View.bindResultDialog(title: CharSequence?, text: CharSequence?, image: String?, onClose: () -> Unit) {
    findViewById<TextView>(R.id.tv_result_title).text = title
    findViewById<TextView>(R.id.tv_result_text).apply {
        this.text = text
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    findViewById<ImageView>(R.id.iv_result).let {
        if (image.isNullOrEmpty()) it.visibility = View.GONE else Glide.with(it).load(image).into(it)
    }
    findViewById<Button>(R.id.btn_result_ok).setOnClickListener { onClose() }
}
