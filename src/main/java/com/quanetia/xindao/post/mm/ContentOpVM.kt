/*
 * Declares a view model that adds no state or behaviour of its own.
 */
package com.quanetia.xindao.post.mm

import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

internal class ContentOpVM : BaseViewModel()
