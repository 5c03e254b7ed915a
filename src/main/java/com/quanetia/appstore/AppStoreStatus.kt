package com.quanetia.appstore

/** Why a store could not be opened. */
enum class AppStoreStatus {
    /** No installed app handles market links. */
    NONE_STORE,

    /** The chosen store could not show the app. */
    NONE_APP,

    /** The user closed the store chooser. */
    USER_CANCEL
}
