package com.quanetia.cookielib

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** The owner's view model of [clazz], made on first request. */
fun <T : ViewModel> ViewModelStoreOwner.obtainViewModel(clazz: Class<T>): T =
    ViewModelProvider(this).get(clazz)

@JvmName("obtainViewModelOf")
fun <T : ViewModel> obtainViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T =
    owner.obtainViewModel(clazz)

// Other names under which the code asks for a view model.
fun <T : ViewModel> ViewModelStoreOwner.createViewModel(clazz: Class<T>): T = obtainViewModel(clazz)

/** A controller's view models are its parent's. */
fun <T : ViewModel> com.quanetia.cookielib.arch.controller.ViewController.createViewModel(clazz: Class<T>): T =
    getViewModel(clazz)

@JvmName("getViewModelOf")
fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T = owner.obtainViewModel(clazz)
