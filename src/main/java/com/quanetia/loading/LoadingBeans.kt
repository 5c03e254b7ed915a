package com.quanetia.loading

/** What a loading view shows; the parts left out take the values given to [configure]. */
data class LoadingConfig(
    val loadingText: String = DefaultLoadingStr,
    val highlight: Boolean = false,
    /** The animation of the inline loading view. */
    val loadingStr: String? = null,
    /** The animation of the loading dialog. */
    val dialogPath: String? = null,
    val errorText: String = DefaultErrorStr,
    val errorRes: Int = DefaultErrorRes
)

/** What the empty page shows. */
data class EmptyConfig(
    val emptyRes: Int = DefaultEmptyRes,
    val emptyText: CharSequence = DefaultEmptyStr,
    val highlight: Boolean = false
)

enum class LoadingStatus { SHOW, HIDE, EMPTY, ERROR }

data class LoadingState(
    val status: LoadingStatus,
    val loadingConfig: LoadingConfig = LoadingConfig(),
    val emptyConfig: EmptyConfig = EmptyConfig()
)
