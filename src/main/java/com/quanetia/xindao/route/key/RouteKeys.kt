package com.quanetia.xindao.route.key

/** Storage keys of the graph's tasks. */
object RouteKeys {

    /** How often the graph task [taskId] was reported done. */
    fun keyOf(taskId: Int) = "graph@task_done@$taskId"
}
