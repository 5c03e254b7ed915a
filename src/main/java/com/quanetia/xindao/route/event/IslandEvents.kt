package com.quanetia.xindao.route.event

import com.quanetia.cookielib.livedata.BaseLiveEvent

/**
 * The island's events: love score received (score, true when the local stores changed),
 * a flower sent (the user's uuid to the love score), a letter sent.
 */
object GlobalEvents {

    private val scoreReceived = BaseLiveEvent<Pair<Int, Boolean>>()

    fun scoreReceivedEvent() = scoreReceived
}

object ScoreReceiveEvent {

    fun liveEvent() = GlobalEvents.scoreReceivedEvent()
}

object FlowerEvents {

    private val flower = BaseLiveEvent<Pair<String, Int>>()

    fun flowerSent() = flower
}

object SendFlowerEvent {

    fun events() = FlowerEvents.flowerSent()
}

object LetterSendEvent {

    private val sent = BaseLiveEvent<Any?>()

    fun liveEvent() = sent
}
