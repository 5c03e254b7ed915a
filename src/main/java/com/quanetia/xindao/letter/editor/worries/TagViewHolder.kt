/*
 * View holder whose item view is a RecyclerView, adding nothing beyond the base ViewHolder.
 */
package com.quanetia.xindao.letter.editor.worries

import androidx.recyclerview.widget.RecyclerView

class TagViewHolder(view: RecyclerView) : RecyclerView.ViewHolder(view) {
}
