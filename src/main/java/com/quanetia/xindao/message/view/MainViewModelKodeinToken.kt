package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.model.MainViewModel
import org.kodein.type.n_2

/**
 * MainViewModel is the type argument and stays in the generic supertype.
 */
internal class MainViewModelKodeinToken : n_2<MainViewModel>()
