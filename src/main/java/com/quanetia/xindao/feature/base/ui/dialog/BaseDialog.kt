package com.quanetia.xindao.feature.base.ui.dialog

import androidx.fragment.app.DialogFragment
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.x.closestDI

/**
 * Dialog fragment root of [BaseDialogFragment]: its DI is the closest one up the fragment / activity chain.
 */
abstract class BaseDialog : DialogFragment(), DIAware {

    override val di: DI by closestDI()
}
