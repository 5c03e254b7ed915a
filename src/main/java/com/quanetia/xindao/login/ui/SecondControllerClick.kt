/*
 * Returns a click handler that ignores its View and calls frag.vc1.enable().
 */
package com.quanetia.xindao.login.ui

import android.view.View

internal fun SecondControllerClick(frag: LoginV2InfoFrag) = fun(it: View) = frag.vc1.enable()
