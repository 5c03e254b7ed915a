package com.quanetia.xindao.feature.base.ui.frag

import androidx.fragment.app.Fragment
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.x.closestDI

/**
 * Fragment root of [BaseFrag]: its DI is the closest one up the fragment / activity chain.
 */
abstract class CoreFrag : Fragment(), DIAware {

    override val di: DI by closestDI()
}
