package com.quanetia.xindao.message

import androidx.fragment.app.FragmentActivity

/** The screen side of one message list in the message centre: the category it shows and the screen it shows on. */
interface MessageCallback {
    val category: ForbiddenWords
    val activity: FragmentActivity
}
