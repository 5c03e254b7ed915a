package com.quanetia.xindao.editor.home

import com.quanetia.xindao.entity.mood.MoodTagBean

/** A sub tag in one of the editor's two tag rows, with whether the user picked it. */
data class SubTagItem(val bean: MoodTagBean, val selected: Boolean)
