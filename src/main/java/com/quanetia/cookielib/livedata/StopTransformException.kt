package com.quanetia.cookielib.livedata

/**
 * Thrown by a transform to send no value for the event at hand (see [LiveEventImp.transformFrom]).
 */
class StopTransformException : RuntimeException()
