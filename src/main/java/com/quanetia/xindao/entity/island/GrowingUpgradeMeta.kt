package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/** The love-score rules: what each task gives (min to max) and the island's grades. */
@Keep
data class GrowingUpgradeMeta(val loveScoreTasks: List<LoveScoreTask>?, val grades: List<GradeMeta>?) {
    @Keep
    data class LoveScoreTask(val name: String?, val min: Int?, val max: Int?)

    @Keep
    data class GradeMeta(val grade: Int?, val days: Int?, val residentLimit: Int?)
}
