/*
 * Attaches to a ValueAnimator an update listener built as SafeUpdateListener from the given
 * LifecycleOwner and the nullable typed callback.
 */
package com.quanetia.animator

import android.animation.ValueAnimator

import androidx.lifecycle.LifecycleOwner

/**
 * [ValueAnimator.addSafeUpdateListener]方法
 * [LifecycleOwner] 自动感知页面生命周期,在页面销毁时自动销毁动画
 * @param [update] 动画更新回调
 */
fun <T> ValueAnimator.addSafeUpdateListener(owner: LifecycleOwner, update: ((T) -> Unit)?) {
    addUpdateListener(SafeUpdateListener<T>(owner, update))
}
