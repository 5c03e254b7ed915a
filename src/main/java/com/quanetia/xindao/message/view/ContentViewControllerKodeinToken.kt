package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * Subclassing keeps ContentViewController in this class's generic supertype.
 */
internal class ContentViewControllerKodeinToken : n_2<ContentViewController>()
