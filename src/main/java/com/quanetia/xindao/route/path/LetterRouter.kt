package com.quanetia.xindao.route.path

import android.app.Activity

/** The letter pages as the postcard screen opens them. */
object LetterRouter {

    /** Writing a letter: the pre-publish page on [page]. */
    fun openEntryPage(activity: Activity?, page: Int) = LetterPath.openPrePublish(activity, page)

    /** The worries letter box of [uuid] (the home config's box when null). */
    fun openWorriesEntry(activity: Activity, uuid: String?) = LetterPath.openWorriesHome(activity, uuid)
}
