package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * ContentViewController is fixed as the type argument and stays in the supertype.
 */
internal class ContentViewControllerDiToken : n_2<ContentViewController>()
