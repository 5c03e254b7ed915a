package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.InitProvider

/**
 * The character feature (/character/router): started with the app, it keeps the user's character
 * and its upgrades fresh.
 */
abstract class ICharacterRouter : InitProvider() {

    abstract fun getUpgradeValue(force: Boolean)

    abstract fun refreshCharacter(force: Boolean, init: Boolean)
}
