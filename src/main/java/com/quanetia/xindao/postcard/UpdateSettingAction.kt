/*
 * Function that switches on alias letters in the letter settings store tagged "letter_setting",
 * then notifies its caller.
 */
package com.quanetia.xindao.postcard

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.LetterSettingEntity
import com.quanetia.xindao.route.util.appKodein
import org.kodein.di.instance

class UpdateSettingAction(
    private val callback: () -> Unit
) : (Any?) -> Unit {
    /**
     * The argument is ignored, and callback runs only after the store's modify call returns.
     */
    override fun invoke(it: Any?) {
        // Enables receiving alias letters in the stored letter settings
        val setting by appKodein.instance<Store<LetterSettingEntity>>(tag = "letter_setting")
        setting.modify(AliasLetterModifier::modify)
        callback()
    }
}
