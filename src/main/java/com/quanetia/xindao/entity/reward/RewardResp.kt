/*
 * Completion checks over a list of reward tasks.
 */
package com.quanetia.xindao.entity.reward

/** 当前是否全部完成 */
fun List<RewardTaskBean>.isAllFinish(): Boolean = all { it.isFinish }

/** 当前是否快完成，除了类型为 4 的任务外都已完成 */
fun List<RewardTaskBean>.isAlmostFinish(): Boolean =
    all {
        // An empty list counts as finished, since all() returns true.
        it.isFinish || it.type == 4
    }
