/*
 * Lets lazy(...) fetch ReportVM from the host's getViewModel on first access.
 */
package com.quanetia.xindao.moodreport

import com.quanetia.xindao.feature.base.ui.ViewModelHost

internal class ReportVmInitializer(private val parent: ViewModelHost) : Function0<ReportVM> {
    override fun invoke(): ReportVM = parent.getViewModel(ReportVM::class.java)
}
