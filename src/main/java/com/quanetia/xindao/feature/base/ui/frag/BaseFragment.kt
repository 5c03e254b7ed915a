package com.quanetia.xindao.feature.base.ui.frag

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 基类 - Fragment：inflates [getLayoutId], then runs [initView] and [initData] on the new view.
 */
abstract class BaseFragment : CoreFrag(), KodeinViewElement {

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initData(view, savedInstanceState)
    }

    open fun initView(view: View, savedInstanceState: Bundle?) {}

    open fun initData(view: View, savedInstanceState: Bundle?) {}

    /** The context while attached, else null. */
    fun requireContextOrNull(): Context? = context

    /**
     * A parent fragment that is a KodeinViewElement, else the host activity (which must be one).
     */
    override val parentElement: KodeinViewElement
        get() = parentFragment as? KodeinViewElement ?: activity as KodeinViewElement

    val hostActivity: FragmentActivity
        @JvmName("currentHostActivity") get() = rootActivity

    override val rootActivity: FragmentActivity
        get() = requireActivity()

    /** The host activity, owner of the view models a fragment shares with its sibling pages. */
    fun parentOwner(): FragmentActivity = rootActivity

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): T = ViewModelProvider(this).get(clazz)
}
