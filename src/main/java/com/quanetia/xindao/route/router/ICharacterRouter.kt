package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.InitProvider

/**
 * The character router (/character/router): refreshes the user's character and its upgrade.
 */
abstract class ICharacterRouter : InitProvider() {

    abstract fun getUpgradeValue(force: Boolean = false)

    abstract fun refreshCharacter(force: Boolean = false, init: Boolean = false)
}
