package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * Subclassing keeps MessageMainActivity in this class's generic supertype for lookup.
 */
internal class MessageMainActivityTypeToken : n_2<MessageMainActivity>()
