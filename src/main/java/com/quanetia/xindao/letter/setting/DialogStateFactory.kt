/*
 * Produces a new default DialogState each time it is invoked.
 */
package com.quanetia.xindao.letter.setting

internal object DialogStateFactory : () -> AnonymityShareDialog.DialogState {
    override fun invoke(): AnonymityShareDialog.DialogState = AnonymityShareDialog.DialogState()
}
