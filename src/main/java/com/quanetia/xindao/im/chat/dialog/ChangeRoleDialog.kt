package com.quanetia.xindao.im.chat.dialog

import com.quanetia.xindao.im.chat.FloatIslandVM

/** A speaker's way back to the audience. */
class ChangeRoleDialog : RoleDialog() {
    override val choices: List<Pair<String, FloatIslandVM.() -> Unit>> = listOf(
        "回到观众席" to { setLeaveConfirmed(true) }
    )
}
