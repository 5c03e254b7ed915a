package com.quanetia.xindao.home.view

import com.quanetia.xindao.home.viewmodel.BaseDivisionVM

/**
 * The home scene's view models between the time-of-day division and the island treasure.
 */
abstract class BaseKittyVM : BaseDivisionVM()
