package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * This token is typed on the activity, not on MainViewModel, despite its name.
 */
internal class MainViewModelActivityToken : n_2<MessageMainActivity>()
