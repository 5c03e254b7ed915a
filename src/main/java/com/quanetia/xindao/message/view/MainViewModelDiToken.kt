package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.model.MainViewModel
import org.kodein.type.n_2

/**
 * MainViewModel is fixed in this class's generic supertype by subclassing.
 */
internal class MainViewModelDiToken : n_2<MainViewModel>()
