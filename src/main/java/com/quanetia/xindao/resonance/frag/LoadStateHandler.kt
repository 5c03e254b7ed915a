/*
 * Turns an integer load status into loading effects on the page view model. Status 0 also sets the
 * view model status to 1, and status 2 also shows a toast. Every call then emits exactly one
 * LoadingState to loadState.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.util.ToastUtils

class LoadStateHandler(private val viewModel: RsnPageVM) : (Int) -> Unit {
    // 0 shows the loading view, 1 hides it, anything else is shown as an error
    override fun invoke(stat: Int) {
        when (stat) {
            0 -> {
                RsnPageVM.setStatus(viewModel, 1)
            }

            2 -> {
                ToastUtils.showText("\u7f51\u7edc\u597d\u50cf\u4e0d\u592a\u597d\u5462")
            }
        }
        // The emit runs after the side effects above. A value outside 0 to 2, such as 5, still
        // emits ERROR, but without a toast.
        viewModel.loadState.emit(
            LoadingState(
                when (stat) {
                    0 -> {
                        LoadingStatus.SHOW
                    }
                    1 -> {
                        LoadingStatus.HIDE
                    }
                    2 -> {
                        LoadingStatus.ERROR
                    }
                    else -> {
                        LoadingStatus.ERROR
                    }
                }
            )
        )
    }
}
