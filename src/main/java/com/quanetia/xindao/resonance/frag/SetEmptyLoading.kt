/*
 * Stateless singleton that changes the given LoadingState in place, setting its status to EMPTY.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus

object SetEmptyLoading : (LoadingState) -> Unit {
    override fun invoke(loadingState: LoadingState) {
        loadingState.status = LoadingStatus.EMPTY
    }
}
