/*
 * Wraps a KodeinViewElement as a () -> DiaryListVM function that calls getViewModel on each
 * invocation.
 */
package com.quanetia.xindao.dailychallenge.diary

import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * @Description 日记列表vm
 */
private class DiaryListVmProvider(private val kodeinElement: KodeinViewElement) : () -> DiaryListVM {

    override fun invoke(): DiaryListVM = kodeinElement.getViewModel(DiaryListVM::class.java)
}
