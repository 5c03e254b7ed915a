package com.quanetia.xindao.ui.home.model

/** The cat's animation (an svga under assets) for each event. */
object CatEventHelper {

    fun getSvga(type: HomeCatType): String = when (type) {
        HomeCatType.SLEEPING -> "home/cat_sleeping.svga"
        HomeCatType.REWARD -> "home/cat_reward.svga"
        HomeCatType.DISCOVER -> "home/cat_discover.svga"
        HomeCatType.WEATHER -> "home/cat_weather.svga"
    }
}
