/*
 * Holds a RecyclerView as a tag list item view, with no extra state.
 */
package com.quanetia.xindao.editor.home

import androidx.recyclerview.widget.RecyclerView

private class TagViewHolder(view: RecyclerView) : RecyclerView.ViewHolder(view)
