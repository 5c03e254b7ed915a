/*
 * Returns a click handler that ignores its View and calls frag.vc2.enable().
 */
package com.quanetia.xindao.login.ui

import android.view.View

internal fun ThirdControllerClick(frag: LoginV2InfoFrag) = fun(it: View) = frag.vc2.enable()
