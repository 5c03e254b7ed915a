/*
 * Returns a random welcome greeting from a fixed list of strings.
 */
package com.quanetia.xindao.tpisland.chat.base

import android.os.SystemClock
import kotlin.random.Random
import kotlin.random.asKotlinRandom

object WelcomeMessages {

    /**
     * The generator is created once, on first use, with a seed from the device's elapsed realtime
     * clock, and every later call reuses it.
     */
    private val randomLazy = lazy { ElapsedRandomFactory() }

    private val elapseRandom get() = randomLazy.value

    private val welcomeList = arrayOf(
        "欢迎新岛友，一起温暖交流吧",
        "欢迎，希望这里能让你自在开心",
        "新岛友来了，送上一份温暖和祝福",
        "欢迎欢迎呀",
        "欢迎岛友加入，在心岛，不孤独",
        "欢迎欢迎，希望你今天有个好心情",
        "欢迎欢迎~",
        "希望新岛友能喜欢这里",
        "欢迎新朋友"
    )

    fun getRandomWelcome(): String = welcomeList.random(elapseRandom)

    private object ElapsedRandomFactory : () -> Random {
        override fun invoke() = java.util.Random(SystemClock.elapsedRealtime()).asKotlinRandom()
    }
}
