package com.quanetia.loading

import com.quanetia.cookielib.livedata.BooleanTrigger
import com.quanetia.cookielib.livedata.Store
import kotlinx.coroutines.CoroutineScope

/** A view model whose requests drive a loading view (see bindState and bindDialog). */
interface LoadingViewModel {
    val loadingState: Store<LoadingState>

    /** Fires when the user taps retry on the error page. */
    val retry: BooleanTrigger

    /** The scope the view model's requests run in. */
    val scope: CoroutineScope
}
