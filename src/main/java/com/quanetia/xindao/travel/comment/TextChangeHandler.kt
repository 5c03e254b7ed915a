/*
 * Stores each change of the input text in the fragment's inputText.
 */
package com.quanetia.xindao.travel.comment

/**
 * 文本变化处理器
 */
class TextChangeHandler(private val frag: CommentDetailFrag) : (CharSequence) -> Unit {
    override fun invoke(text: CharSequence) {
        frag.inputText = text
    }
}
