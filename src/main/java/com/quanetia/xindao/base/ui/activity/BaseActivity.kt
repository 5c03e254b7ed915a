package com.quanetia.xindao.base.ui.activity

import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.DI

/**
 * The feature base activity whose DI extends the app's and takes the screen's own modules from
 * initKodeinModule.
 */
abstract class BaseActivity : com.quanetia.xindao.feature.base.ui.act.BaseActivity() {

    override val di: DI by DI.lazy {
        extend(getAppKodein())
        initKodeinModule(this)
    }


    open fun initKodeinModule(builder: DI.MainBuilder) {}
}
