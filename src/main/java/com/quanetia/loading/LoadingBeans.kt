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
    val errorRes: Int = DefaultErrorRes,
    /** Shows the inline loading view for the first load only. */
    val onlyShowOnce: Boolean = false,
    /** A reload keeps the list in view instead of the loading page. */
    val keepContentOnReLoading: Boolean = false,
    /** The loading view sits in a nested-scrolling parent (a pager under an AppBarLayout). */
    val isNestedScrollingChild: Boolean = false
)

/** What the empty page shows. */
data class EmptyConfig(
    val emptyRes: Int = DefaultEmptyRes,
    var emptyText: CharSequence = DefaultEmptyStr,
    val highlight: Boolean = false,
    /** Places the empty view at the top instead of centred. */
    val showTop: Boolean = false,
    /** A refresh that comes back empty does not switch to the empty page. */
    val avoidViewSwitchOnRefresh: Boolean = false,
    /** The empty view sits in a nested-scrolling parent (a pager under an AppBarLayout). */
    val isNestedScrollingChild: Boolean = false
)

enum class LoadingStatus { SHOW, HIDE, EMPTY, ERROR }

data class LoadingState(
    var status: LoadingStatus,
    val loadingConfig: LoadingConfig = LoadingConfig(),
    val emptyConfig: EmptyConfig = EmptyConfig()
)

/** Other names under which the code uses the loading status and state. */
typealias LoadStatus = LoadingStatus

typealias LoadState = LoadingState

typealias LoadingEvent = LoadingState

typealias DisplayState = LoadingState

/** Other names under which the code gives what the empty page shows (picture, text). */
typealias EmptyStatus = EmptyConfig

typealias LoadingInfo = EmptyConfig

object LoadingUtil {

    /** Swaps HIDE and EMPTY on [store] to fit [list] (see syncEmptyState); a null list counts as empty. */
    @JvmStatic
    fun setList(store: com.quanetia.cookielib.livedata.Store<LoadingState>, list: List<*>?) =
        store.syncEmptyState(list ?: emptyList<Any>())
}
