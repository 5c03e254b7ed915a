package com.quanetia.xindao.base.page

import androidx.lifecycle.LifecycleOwner
import com.quanetia.cookielib.observe
import com.quanetia.loading.LoadingViewModel

/** Shows a view model's request state in its page's multi-state layout. */
object ViewModelBinder {

    fun <H> bind(host: H, viewModel: LoadingViewModel) where H : ContainerHost, H : LifecycleOwner {
        val layout = host.getMultiLayout()
        layout.onRetry = { viewModel.retry.emit(true) }
        host.observe(viewModel.loadingState) { layout.showState(it?.status) }
    }
}
