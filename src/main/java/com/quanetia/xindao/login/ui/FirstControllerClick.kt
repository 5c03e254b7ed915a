/*
 * Returns a click handler that ignores its View and calls frag.vc0.enable().
 */
package com.quanetia.xindao.login.ui

import android.view.View

internal fun FirstControllerClick(frag: LoginV2InfoFrag) = fun(it: View) = frag.vc0.enable()
