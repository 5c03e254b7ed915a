/*
 * Two FragmentManager extensions put a challenge's daily info, serialized to JSON, and a nullable
 * result string into a Bundle, then show a mark dialog with it through showWithTag. The first
 * opens DailyMarkDialog and the second opens CompletionMarkDialog.
 */
package com.quanetia.xindao.dailychallenge

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.quanetia.util.json.toJson
import com.quanetia.xindao.dailychallenge.mark.CompletionMarkDialog
import com.quanetia.xindao.dailychallenge.mark.DailyMarkDialog
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.feature.base.ui.dialog.showWithTag

fun FragmentManager.showChallengeResultDialog(
    daily: ChallengeDailyInfo,
    result: String?,
    first: Boolean = false,
    complete: Boolean = false,
    cycle: Int = 0
) {
    val args = Bundle().apply {
        putString("extras_arg", daily.toJson())
        putString("extras_data", result)
        putBoolean("extras_style", complete)
        // The key "extras_append" holds a Boolean here but an Int in showChallengeAbilityDialog,
        // so each dialog must read it with the getter that matches its type.
        putBoolean("extras_append", first)
        putInt("extras_append2", cycle)
    }
    DailyMarkDialog().apply {
        arguments = args
    }.showWithTag(this)
}

fun FragmentManager.showChallengeAbilityDialog(
    daily: ChallengeDailyInfo,
    result: String?,
    cycle: Int,
    upAbility: Boolean = false
) {
    val args = Bundle().apply {
        putString("extras_arg", daily.toJson())
        putString("extras_data", result)
        putInt("extras_append", cycle)
        putBoolean("extras_style", upAbility)
    }
    CompletionMarkDialog().apply {
        arguments = args
    }.showWithTag(this)
}
