/*
 * Fades out the cached pop_mood FrameLayout of an EggStatFrag and passes HidePopMoodEnd as the end
 * listener, packaged as a two-argument suspend block. invoke builds a new instance through create
 * and runs invokeSuspend once with a Unit result. Only label 0 does work, and it returns Unit
 * without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quanetia.xindao.nighttalk

import android.widget.FrameLayout
import com.quanetia.animator.fadeOut
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * 淡出隐藏心情弹层
 */
internal class HidePopMoodAction(
    private val frag: EggStatFrag,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    // 协程执行状态，只有初始状态
    internal var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Any label other than 0 is rejected with an error.
        when (this.label) {
            0 -> {
                val popMoodLayout = frag.findCachedViewById(R.id.pop_mood) as FrameLayout
                popMoodLayout.fadeOut(0f, endListener = HidePopMoodEnd)
                return Unit
            }
            else -> error("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // A new instance for each call keeps label and completion separate for each run.
        return (create(p1, p2) as HidePopMoodAction).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return HidePopMoodAction(frag, completion as Continuation<Any?>)
    }
}
