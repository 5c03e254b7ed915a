package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.model.MainViewModel
import org.kodein.type.n_2

/**
 * Subclassing keeps MainViewModel in this class's generic supertype.
 */
internal class MainViewModelSingletonToken : n_2<MainViewModel>()
