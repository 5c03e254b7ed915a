/*
 * Gives the start dialog access to the challenge held in the activity's NoteDetailVM and to its
 * own views, and types text into a view character by character.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.view.View
import android.widget.TextView
import com.quanetia.cookielib.viewModelOf
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.detail.NoteDetailVM
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import kotlinx.coroutines.delay

/** The challenge the start page opens: the detail page's. */
internal fun StartDialog.challengeDetail(): ChallengeSubDetail? = activity?.viewModelOf(NoteDetailVM::class.java)?.detailLive?.value

/**
 * False while no detail is loaded, as well as for a detail that is not an album.
 */
internal fun StartDialog.isAlbumStyle(): Boolean = challengeDetail()?.isAlbum == true

/**
 * These view lookups return null until the dialog's view exists.
 */
internal fun StartDialog.maskView(): View? = view?.findViewById(R.id.v_mask)

internal fun StartDialog.tipView(): View? = view?.findViewById(R.id.tv_tip)

internal fun StartDialog.titleView(): TextView? = view?.findViewById(R.id.tv_title)

/** Types [text] into [view] one character at a time, 110 ms apart. */
internal suspend fun typeText(view: TextView, text: CharSequence) {
    // An empty text leaves the view as it was; otherwise each step shows one more character, so a
    // 5-character text takes about 550 ms.
    for (end in 1..text.length) {
        view.text = text.subSequence(0, end)
        delay(110)
    }
}
