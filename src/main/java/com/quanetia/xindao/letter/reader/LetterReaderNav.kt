/*
 * Starts the contact page for a result with the receiver uuid read from the host activity's
 * extras_arg, plus two flags that both default to false. If the host has no intent or no such
 * extra, launch returns without opening anything.
 */
package com.quanetia.xindao.letter.reader

import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.route.navigateForResult
import com.quanetia.xindao.route.path.LetterPath

/**
 * Opens the letters exchanged with the receiver of the hosting editor ("extras_arg").
 */
object LetterReaderNav {

    object Launcher {
        fun launch(activity: FragmentActivity, fromEditor: Boolean = false, toThirdParty: Boolean = false) {
            val uuid = activity.intent?.getStringExtra("extras_arg") ?: return
            activity.navigateForResult(LetterPath.contactPath) {
                withString(LetterPath.Extras.argData, uuid)
                withBoolean("from_editor", fromEditor)
                withBoolean("to_third_party", toThirdParty)
            }
        }
    }
}
