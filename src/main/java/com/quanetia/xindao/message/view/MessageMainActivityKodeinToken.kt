package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * MessageMainActivity is the type argument, and it stays in the supertype.
 */
internal class MessageMainActivityKodeinToken : n_2<MessageMainActivity>()
