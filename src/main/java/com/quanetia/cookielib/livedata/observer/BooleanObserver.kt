package com.quanetia.cookielib.livedata.observer

import androidx.lifecycle.Observer

/** An observer of a Boolean flag. */
interface BooleanObserver : Observer<Boolean>
