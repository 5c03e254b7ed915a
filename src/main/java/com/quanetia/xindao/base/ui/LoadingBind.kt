package com.quanetia.xindao.base.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.quanetia.loading.LoadingDialog
import com.quanetia.xindao.general.R
import com.quanetia.xindao.net.http.LoadingProvider
import com.quanetia.loading.LoadingViewModel
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.loading.bindDialog

/** Shows a loading dialog over the activity while [provider]'s requests run. */
fun FragmentActivity.bind(provider: LoadingProvider) {
    val dialog by lazy { LoadingDialog(this, R.style.BaseMdrDialog) }
    provider.loadingState.observe(this, Observer {
        when {
            !it.show -> dialog.dismiss()
            isFinishing -> Unit
            it.assetsPath != null -> dialog.setDialogPath(it.assetsPath.path)
            else -> if (!dialog.isShowing) dialog.show()
        }
    })
}

fun FragmentActivity.bindViewModel(provider: LoadingProvider) = bind(provider)

/** Shows the loading dialog of a view model's requests over this screen. */
fun ViewElement.bind(viewModel: LoadingViewModel) = bindDialog(viewModel)
