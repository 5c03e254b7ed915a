package com.quanetia.xindao.im.sail

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/** Builds a text piece by piece; a piece can be made bold or given a colour. */
class SpanBuilder {
    val text = SpannableStringBuilder()

    /** A piece of the text. */
    inner class Piece(private val start: Int, private val end: Int) {
        fun color(color: Int) = text.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        fun bold() = text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Adds [piece], styled by [style]. */
    fun append(piece: CharSequence?, style: (Piece.() -> Unit)? = null): Piece {
        val start = text.length
        text.append(piece ?: "")
        return Piece(start, text.length).also { style?.invoke(it) }
    }

    fun bold(piece: Piece) = piece.bold()

    fun space() {
        text.append(' ')
    }
}

fun buildSpannedString(block: SpanBuilder.() -> Unit): CharSequence = SpanBuilder().apply(block).text

fun set(block: SpanBuilder.() -> Unit): CharSequence = buildSpannedString(block)
