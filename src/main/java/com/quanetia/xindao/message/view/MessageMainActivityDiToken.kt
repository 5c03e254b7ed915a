package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * Subclassing fixes MessageMainActivity in the generic supertype of this class.
 */
internal class MessageMainActivityDiToken : n_2<MessageMainActivity>()
