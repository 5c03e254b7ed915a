package com.quanetia.cookielib.async

import androidx.lifecycle.LifecycleEventObserver

/**
 * Base of the lifecycle observers that drop what they hold once their owner is destroyed; each
 * subclass does that in onStateChanged.
 */
abstract class SafeLifecycleObserver : LifecycleEventObserver
