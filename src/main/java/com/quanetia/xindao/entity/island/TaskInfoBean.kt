package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/** One island mission: its name, the love score it gives and whether it is done (status 1). */
@Keep
data class TaskInfoBean(val name: String?, val loveScore: Int?, val status: Int?)

/** The island's missions (island/task/list). */
@Keep
data class TaskRespMeta(val list: List<TaskInfoBean>?)
