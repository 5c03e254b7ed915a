/*
 * Mutates the passed settings in place, setting receiveAliasLetter to 1.
 */
package com.quanetia.xindao.postcard

import com.quanetia.xindao.entity.letter.LetterSettingEntity

object AliasLetterModifier {
    fun modify(setting: LetterSettingEntity) {
        setting.receiveAliasLetter = 1
    }
}
