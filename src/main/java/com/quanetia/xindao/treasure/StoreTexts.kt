package com.quanetia.xindao.treasure

/** The island store keeper's lines, before and after the user bought something. */
object StoreTexts {

    fun unboughtTexts(): List<String> = listOf("欢迎光临，看看有没有合心意的", "好东西要送给重要的居民哦")

    fun boughtTexts(): List<String> = listOf("谢谢惠顾，欢迎再来", "居民收到礼物一定很开心")
}
