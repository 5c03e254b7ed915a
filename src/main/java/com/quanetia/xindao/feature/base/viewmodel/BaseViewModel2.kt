package com.quanetia.xindao.feature.base.viewmodel

/**
 * A [BaseViewModel] with nothing of its own: screens that only run requests and show their loading
 * state get it by class from their owner.
 */
class BaseViewModel2 : BaseViewModel()
