/*
 * Exposes the inherited InitProvider behavior through ARouter at path /resonance/init, adding
 * nothing of its own.
 */
package com.quanetia.xindao.resonance

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.InitProvider

@Route(path = "/resonance/init")
class ResonanceInitProvider : InitProvider()
