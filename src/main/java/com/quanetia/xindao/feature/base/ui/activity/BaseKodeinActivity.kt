package com.quanetia.xindao.feature.base.ui.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanetia.xindao.base.ui.activity.BaseActivity
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.DI

/**
 * A DI activity whose container, when [isKodeinRetained], outlives the activity's recreation
 * (a rotation keeps the same instances).
 */
abstract class BaseKodeinActivity : BaseActivity() {

    open val isKodeinRetained: Boolean
        get() = false

    /** Keeps the container across recreation. */
    class RetainedDI : ViewModel() {
        var di: DI? = null
    }

    private fun createDI() = DI {
        extend(getAppKodein())
        initKodeinModule(this)
    }

    override val di: DI by lazy {
        if (!isKodeinRetained) {
            createDI()
        } else {
            val holder = ViewModelProvider(this).get(RetainedDI::class.java)
            holder.di ?: createDI().also { holder.di = it }
        }
    }
}
