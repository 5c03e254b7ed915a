package com.quanetia.xindao.userhome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The header of a user's home page: [getLayoutId] inflated into the page's header container,
 * reading the page's [UserHomeVM]. [scrollAnchorResId] is how far the list scrolls before the
 * title bar takes over from the header.
 */
abstract class BaseHeaderVC {

    lateinit var root: View
        private set

    lateinit var viewModel: UserHomeVM
        private set

    abstract fun getLayoutId(): Int

    open val scrollAnchorResId: Int = 0

    fun attach(container: ViewGroup, viewModel: UserHomeVM) {
        this.viewModel = viewModel
        root = LayoutInflater.from(container.context).inflate(getLayoutId(), container, false)
        container.addView(root)
    }
}
