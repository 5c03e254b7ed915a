/*
 * Runs one DanmakuFrag.showDanmaku call as a coroutine body: invoke builds a new instance through
 * create and starts it, and invokeSuspend finishes in a single step.
 */
package com.quanetia.xindao.nighttalk

import com.quanetia.xindao.entity.nighttalk.NightTalkDanmakuBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function2

// Suspend body that shows a single danmaku bean and yields the frag's result for it.
internal class LoopBarrageSuspend(
    private val frag: DanmakuFrag, private val bean: NightTalkDanmakuBean, completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<in Int>, Any?> {
    /**
     * This is the state index that invokeSuspend reads; it handles only 0, and nothing here
     * changes it.
     */
    var label = 0

    /**
     * The scope p1 goes to create, which ignores it; the new instance is bound to p2 and started
     * with Unit.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<in Int>): Any? {
        return (create(
            p1, p2
        ) as LoopBarrageSuspend).invokeSuspend(
            Result.success(Unit)
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                // getOrThrow rethrows a failed resume result before any danmaku is shown.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return DanmakuFrag.showDanmaku(frag, bean)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Only frag and bean carry over; the casts change just the continuation's declared type.
        return LoopBarrageSuspend(
            frag,
            bean, completion as Continuation<Any?>
        ) as Continuation<Unit>
    }
}
