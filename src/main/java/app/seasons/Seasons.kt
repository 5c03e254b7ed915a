/*
 * Maps a month number to one of twelve fixed season labels.
 */
package app.seasons

object Seasons {

    private val seasonNames = arrayListOf(
        "冷冬·飘雪", "凛冬·酣睡", "早春·青芽", "暖春·微雨",
        "暮春·花落", "夏至·星繁", "盛夏·蝉鸣", "夏末·听雨",
        "入秋·叶落", "凉秋·稻香", "深秋·枫红", "初冬·霜降"
    )

    /**
     * Month 1 gives index 0; numbers outside 1..12 throw.
     */
    fun seasonOfMonth(month: Int): String = seasonNames[month - 1]
}
