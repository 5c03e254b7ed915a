package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * ContentViewController is fixed as the type argument by subclassing here.
 */
internal class ContentViewControllerSingletonToken : n_2<ContentViewController>()
