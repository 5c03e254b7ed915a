package com.quanetia.xindao.im.chat.dialog.apply

/** The assistant page of the apply dialog: the hands-up applications of the assistants. */
class AssistantApplyFragment : ApplyMembersDialog() {

    override fun applies() = viewModel.assistantList()
}
