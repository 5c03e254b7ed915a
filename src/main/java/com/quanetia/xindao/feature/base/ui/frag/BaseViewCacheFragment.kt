package com.quanetia.xindao.feature.base.ui.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.x.closestDI

/**
 * Fragment that keeps the view it created and hands it out again when its view is recreated
 * (e.g. coming back from the back stack), so the view's state survives.
 */
abstract class BaseViewCacheFragment : Fragment(), DIAware {

    override val di: DI by closestDI()

    private var cachedView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        cachedView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            return view
        }
        return super.onCreateView(inflater, container, savedInstanceState).also { cachedView = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        cachedView = null
    }
}
