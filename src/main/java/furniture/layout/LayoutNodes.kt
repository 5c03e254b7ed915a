/*
 * Holds three fixed tables of InstallNode entries, one each for the living room, canteen and
 * bedroom, built once as package-level lists. Every entry is built by position: a string id of the
 * form group-index, four floats and a fifth float, with a few canteen entries adding flags and a
 * further string. What each position means comes only from InstallNode's parameter order, so
 * swapping two float arguments here still compiles and quietly changes the table. Group numbers
 * run in steps of ten and indexes count up within a group, though some indexes are skipped.
 * Nothing here sorts, checks or indexes the entries, so listing order is the only order they have.
 */
package furniture.layout

import com.quanetia.xindao.entity.furniture.InstallNode

/**
 * Each val in this file is a mutable ArrayList shared by every reader. The reference cannot be
 * reassigned, but add, remove or set on it changes the table for all code using it. The entries
 * 0-1 and 1-1 carry identical arguments and open all three lists the same way. In this list the 10
 * group shares their sixth argument of 0, and every later group uses 0.53125. Within a row group,
 * entries often sit end to end. In the 30 group, for example, the first float steps 155, 255, 355
 * up to 755, and each previous entry's third float is 100. In the 20 group, the 165 by 80 entries
 * carry 574 as the second float, while the 100 by 64 ones carry 558. The difference of 16 equals
 * 80 minus 64.
 */
val LivingRoomNode = arrayListOf(
    InstallNode("0-1", 183f, 344f, 197f, 197f, 0f),
    InstallNode("1-1", 183f, 344f, 197f, 197f, 0f),

    InstallNode("10-1", 183f, 344f, 197f, 197f, 0f),
    InstallNode("10-2", 488f, 261f, 115f, 115f, 0f),
    InstallNode("10-3", 655f, 261f, 115f, 115f, 0f),
    InstallNode("10-4", 820f, 261f, 115f, 115f, 0f),

    InstallNode("20-1", 51f, 558f, 100f, 64f, 0.53125f),
    InstallNode("20-2", 151f, 558f, 100f, 64f, 0.53125f),
    InstallNode("20-3", 273f, 558f, 100f, 64f, 0.53125f),
    InstallNode("20-4", 363f, 574f, 165f, 80f, 0.53125f),
    InstallNode("20-5", 527f, 574f, 165f, 80f, 0.53125f),
    InstallNode("20-6", 701f, 558f, 100f, 64f, 0.53125f),
    InstallNode("20-7", 801f, 558f, 100f, 64f, 0.53125f),
    InstallNode("20-8", 890f, 574f, 165f, 80f, 0.53125f),

    InstallNode("30-1", 155f, 674f, 100f, 64f, 0.53125f),
    InstallNode("30-2", 255f, 674f, 100f, 64f, 0.53125f),
    InstallNode("30-3", 355f, 674f, 100f, 64f, 0.53125f),
    InstallNode("30-4", 455f, 674f, 100f, 64f, 0.53125f),
    InstallNode("30-5", 555f, 674f, 100f, 64f, 0.53125f),
    InstallNode("30-6", 655f, 674f, 100f, 64f, 0.53125f),
    InstallNode("30-7", 755f, 674f, 100f, 64f, 0.53125f),

    InstallNode("40-1", 81f, 787f, 100f, 64f, 0.53125f),
    InstallNode("40-2", 181f, 787f, 100f, 64f, 0.53125f),
    InstallNode("40-3", 281f, 787f, 100f, 64f, 0.53125f),
    InstallNode("40-4", 374f, 798f, 165f, 80f, 0.53125f),
    InstallNode("40-5", 538f, 798f, 165f, 80f, 0.53125f),
    InstallNode("40-6", 709f, 787f, 100f, 64f, 0.53125f),
    InstallNode("40-7", 800f, 798f, 165f, 80f, 0.53125f),
    InstallNode("40-8", 971f, 787f, 100f, 64f, 0.53125f),

    InstallNode("50-1", -4f, 935f, 100f, 64f, 0.53125f),
    InstallNode("50-2", 96f, 935f, 100f, 64f, 0.53125f),
    InstallNode("50-3", 196f, 935f, 393f, 64f, 0.53125f),
    InstallNode("50-4", 589f, 935f, 100f, 64f, 0.53125f),
    InstallNode("50-5", 689f, 935f, 100f, 64f, 0.53125f),
    InstallNode("50-6", 789f, 935f, 100f, 64f, 0.53125f),
    InstallNode("50-7", 880f, 951f, 165f, 80f, 0.53125f),

    InstallNode("60-1", 84f, 1096f, 100f, 64f, 0.53125f),
    InstallNode("60-2", 165f, 1126f, 300f, 125f, 0.53125f),
    InstallNode("60-3", 482f, 1096f, 100f, 64f, 0.53125f),
    InstallNode("60-4", 582f, 1096f, 100f, 64f, 0.53125f),
    InstallNode("60-5", 676f, 1103f, 165f, 80f, 0.53125f),
    InstallNode("60-6", 846f, 1096f, 100f, 64f, 0.53125f),
    InstallNode("60-7", 946f, 1096f, 100f, 64f, 0.53125f),

    InstallNode("70-1", 3f, 1273f, 100f, 64f, 0.53125f),
    InstallNode("70-2", 62f, 1349f, 436f, 140f, 0.53125f),
    InstallNode("70-3", 539f, 1273f, 100f, 64f, 0.53125f),
    InstallNode("70-4", 631f, 1289f, 165f, 80f, 0.53125f),
    InstallNode("70-5", 795f, 1289f, 165f, 80f, 0.53125f),
    InstallNode("70-6", 970f, 1273f, 100f, 64f, 0.53125f),
)

/**
 * 10-1 is the only entry in this list that passes a seventh argument, true. Its sixth float,
 * 1.3529, also differs from the 0 used by the leading pair and the rest of the 10 group, and from
 * the 0.53125 used by every later group. 20-4.5 uses the nine-argument form with false, false and
 * the string 30-4. That string has the id form, but the 30 group here runs 30-1, 30-2, 30-3, 30-5,
 * 30-6, so no entry in this list carries it. 20-4.5 also shows that the part after the dash is not
 * always a whole number. First floats can go below zero: the 70 group starts at -33 and steps by
 * 99 through 70-9 at 759, matching the third float of 99. 70-10 then starts at 867 rather than
 * 858. Group number does not fix the second float on its own: 40-1 has 541, which is lower than
 * 30-1's 558.
 */
val CanteenNode = arrayListOf(
    InstallNode("0-1", 183f, 344f, 197f, 197f, 0f),
    InstallNode("1-1", 183f, 344f, 197f, 197f, 0f),

    InstallNode("10-1", 32f, 339f, 115f, 265f, 1.3529f, true),
    InstallNode("10-2", 218f, 188f, 193f, 133f, 0f),
    InstallNode("10-3", 421f, 180f, 115f, 115f, 0f),
    InstallNode("10-4", 548f, 188f, 193f, 133f, 0f),
    InstallNode("10-5", 754f, 180f, 115f, 115f, 0f),

    InstallNode("20-1", 140f, 437f, 164f, 80f, 0.53125f),
    InstallNode("20-2", 304f, 437f, 164f, 80f, 0.53125f),
    InstallNode("20-3", 477f, 422f, 99f, 63f, 0.53125f),
    InstallNode("20-4", 567f, 437f, 164f, 80f, 0.53125f),
    InstallNode("20-4.5", 706f, 480f, 99f, 124f, 0.53125f, false, false, "30-4"),
    InstallNode("20-5", 828f, 437f, 99f, 63f, 0.53125f),

    InstallNode("30-1", 69f, 558f, 99f, 124f, 0.53125f),
    InstallNode("30-2", 330f, 544f, 99f, 63f, 0.53125f),
    InstallNode("30-3", 429f, 544f, 99f, 63f, 0.53125f),
    InstallNode("30-5", 794f, 497f, 99f, 63f, 0.53125f),
    InstallNode("30-6", 893f, 497f, 99f, 63f, 0.53125f),

    InstallNode("40-1", 671f, 541f, 99f, 63f, 0.53125f),
    InstallNode("40-2", 760f, 558f, 99f, 63f, 0.53125f),


    InstallNode("50-1", 634f, 604f, 99f, 63f, 0.53125f),
    InstallNode("50-2", 723f, 619f, 99f, 63f, 0.53125f),
    InstallNode("50-3", 823f, 618f, 99f, 124f, 0.53125f),

    InstallNode("60-1", 0f, 679f, 99f, 124f, 0.53125f),
    InstallNode("60-2", 99f, 679f, 165f, 80f, 0.53125f),
    InstallNode("60-3", 263f, 679f, 165f, 80f, 0.53125f),
    InstallNode("60-4", 427f, 679f, 99f, 63f, 0.53125f),
    InstallNode("60-5", 526f, 679f, 165f, 80f, 0.53125f),
    InstallNode("60-6", 690f, 678f, 99f, 63f, 0.53125f),
    InstallNode("60-7", 940f, 661f, 99f, 63f, 0.53125f),

    InstallNode("70-1", -33f, 739f, 99f, 63f, 0.53125f),
    InstallNode("70-2", 66f, 739f, 99f, 63f, 0.53125f),
    InstallNode("70-3", 165f, 739f, 99f, 63f, 0.53125f),
    InstallNode("70-4", 264f, 739f, 99f, 63f, 0.53125f),
    InstallNode("70-5", 363f, 739f, 99f, 63f, 0.53125f),
    InstallNode("70-6", 462f, 739f, 99f, 63f, 0.53125f),
    InstallNode("70-7", 561f, 739f, 99f, 63f, 0.53125f),
    InstallNode("70-8", 660f, 739f, 99f, 63f, 0.53125f),
    InstallNode("70-9", 759f, 739f, 99f, 124f, 0.53125f),
    InstallNode("70-10", 867f, 739f, 164f, 80f, 0.53125f),

    InstallNode("80-1", 186f, 800f, 99f, 63f, 0.53125f),
    InstallNode("80-2", 323f, 800f, 99f, 63f, 0.53125f),
    InstallNode("80-3", 422f, 800f, 393f, 63f, 0.53125f),
    InstallNode("80-4", 865f, 800f, 99f, 63f, 0.53125f),

    InstallNode("90-1", 523f, 862f, 99f, 63f, 0.53125f),
    InstallNode("90-2", 733f, 862f, 99f, 63f, 0.53125f),
    InstallNode("90-3", 832f, 862f, 99f, 63f, 0.53125f),
    InstallNode("90-4", 931f, 862f, 99f, 63f, 0.53125f),

    InstallNode("100-1", -6f, 923f, 99f, 124f, 0.53125f),
    InstallNode("100-2", 90f, 923f, 300f, 124f, 0.53125f),
    InstallNode("100-3", 391f, 923f, 99f, 124f, 0.53125f),
    InstallNode("100-4", 487f, 923f, 99f, 63f, 0.53125f),
    InstallNode("100-5", 688f, 938f, 164f, 80f, 0.53125f),
    InstallNode("100-6", 852f, 938f, 164f, 80f, 0.53125f),

    InstallNode("110-1", 84f, 986f, 99f, 63f, 0.53125f),
    InstallNode("110-2", 227f, 986f, 99f, 63f, 0.53125f),
    InstallNode("110-3", 316f, 1000f, 164f, 80f, 0.53125f),
    InstallNode("110-4", 480f, 1000f, 164f, 80f, 0.53125f),
    InstallNode("110-5", 678f, 1000f, 99f, 63f, 0.53125f),
    InstallNode("110-6", 776f, 1000f, 99f, 63f, 0.53125f),
    InstallNode("110-7", 874f, 1000f, 99f, 63f, 0.53125f),

    InstallNode("120-1", 203f, 1061f, 99f, 63f, 0.53125f),
    InstallNode("120-2", 336f, 1061f, 99f, 63f, 0.53125f),
    InstallNode("120-3", 599f, 1061f, 99f, 63f, 0.53125f),
    InstallNode("120-4", 743f, 1061f, 99f, 63f, 0.53125f),

    InstallNode("130-1", 931f, 1121f, 99f, 63f, 0.53125f),

    InstallNode("140-1", 5f, 1183f, 99f, 124f, 0.53125f),
    InstallNode("140-2", 102f, 1183f, 300f, 124f, 0.53125f),
    InstallNode("140-3", 403f, 1183f, 99f, 124f, 0.53125f),
    InstallNode("140-4", 499f, 1183f, 300f, 124f, 0.53125f),
    InstallNode("140-5", 800f, 1183f, 99f, 124f, 0.53125f),
    InstallNode("140-6", 896f, 1183f, 99f, 63f, 0.53125f),

    InstallNode("150-1", 105f, 1243f, 99f, 63f, 0.53125f),
    InstallNode("150-2", 240f, 1243f, 99f, 63f, 0.53125f),
    InstallNode("150-3", 499f, 1243f, 99f, 63f, 0.53125f),
    InstallNode("150-4", 644f, 1243f, 99f, 63f, 0.53125f),

    InstallNode("160-1", 29f, 1306f, 393f, 63f, 0.53125f),
    InstallNode("160-2", 421f, 1306f, 99f, 63f, 0.53125f),
    InstallNode("160-3", 520f, 1306f, 99f, 63f, 0.53125f),
    InstallNode("160-4", 619f, 1306f, 393f, 63f, 0.53125f),
)

/**
 * As in the other lists, only the leading pair and the 10 group use 0 as the sixth float, and
 * every other entry uses 0.53125. Group number does not order the second float here either. 40-1
 * has 561, while 40-2 has 422, lower than the whole 30 group. The 120 group shows entries placed
 * end to end. 120-2 starts at 173 with a third float of 392, and 173 plus 392 gives 565, the first
 * float of 120-3. The steps of 99 and 98 after that follow the third float of 99. The first float
 * can fall below zero, as in 80-1 at -69. A few entries use much larger third and fourth floats
 * than their neighbours, such as 30-3 at 350 by 267 and 80-7 at 195 by 191. They still share the
 * 0.53125 sixth float with the small entries.
 */
val BedroomNode = arrayListOf(
    InstallNode("0-1", 183f, 344f, 197f, 197f, 0f),
    InstallNode("1-1", 183f, 344f, 197f, 197f, 0f),

    InstallNode("10-1", 565f, 233f, 115f, 115f, 0f),
    InstallNode("10-2", 711f, 233f, 115f, 115f, 0f),

    InstallNode("20-1", 136f, 439f, 165f, 80f, 0.53125f),
    InstallNode("20-2", 301f, 439f, 165f, 80f, 0.53125f),

    InstallNode("30-1", 135f, 500f, 99f, 63f, 0.53125f),
    InstallNode("30-2", 300f, 500f, 99f, 63f, 0.53125f),
    InstallNode("30-3", 367f, 626f, 350f, 267f, 0.53125f),

    InstallNode("40-1", 166f, 561f, 99f, 63f, 0.53125f),
    InstallNode("40-2", 826f, 422f, 99f, 63f, 0.53125f),

    InstallNode("50-1", 33f, 623f, 99f, 124f, 0.53125f),
    InstallNode("50-2", 130f, 622f, 99f, 63f, 0.53125f),
    InstallNode("50-3", 760f, 546f, 99f, 124f, 0.53125f),

    InstallNode("60-1", -2f, 683f, 99f, 63f, 0.53125f),
    InstallNode("60-2", 95f, 683f, 99f, 63f, 0.53125f),
    InstallNode("60-3", 193f, 683f, 99f, 63f, 0.53125f),
    InstallNode("60-4", 353f, 687f, 99f, 63f, 0.53125f),
    InstallNode("60-5", 451f, 687f, 200f, 63f, 0.53125f),
    InstallNode("60-6", 878f, 715f, 165f, 80f, 0.53125f),

    InstallNode("70-1", 60f, 744f, 99f, 63f, 0.53125f),
    InstallNode("70-2", 158f, 744f, 99f, 63f, 0.53125f),
    InstallNode("70-3", 280f, 795f, 99f, 63f, 0.53125f),
    InstallNode("70-4", 679f, 794f, 99f, 63f, 0.53125f),

    InstallNode("80-1", -69f, 804f, 97f, 124f, 0.53125f),
    InstallNode("80-2", 25f, 804f, 99f, 63f, 0.53125f),
    InstallNode("80-3", 123f, 804f, 99f, 63f, 0.53125f),
    InstallNode("80-4", 245f, 856f, 99f, 63f, 0.53125f),
    InstallNode("80-5", 343f, 856f, 302f, 125f, 0.53125f),
    InstallNode("80-6", 644f, 856f, 99f, 63f, 0.53125f),
    InstallNode("80-7", 769f, 904f, 195f, 191f, 0.53125f),

    InstallNode("90-1", 63f, 981f, 163f, 80f, 0.53125f),
    InstallNode("90-2", 237f, 964f, 99f, 63f, 0.53125f),
    InstallNode("90-3", 335f, 964f, 99f, 63f, 0.53125f),
    InstallNode("90-4", 433f, 964f, 99f, 63f, 0.53125f),
    InstallNode("90-5", 532f, 964f, 99f, 63f, 0.53125f),
    InstallNode("90-6", 930f, 964f, 99f, 63f, 0.53125f),

    InstallNode("100-1", 595f, 1026f, 300f, 125f, 0.53125f),
    InstallNode("100-2", 896f, 1026f, 99f, 63f, 0.53125f),

    InstallNode("110-1", 8f, 1157f, 99f, 63f, 0.53125f),
    InstallNode("110-2", 106f, 1157f, 99f, 63f, 0.53125f),
    InstallNode("110-3", 195f, 1174f, 163f, 80f, 0.53125f),
    InstallNode("110-4", 359f, 1174f, 163f, 80f, 0.53125f),
    InstallNode("110-5", 533f, 1157f, 99f, 63f, 0.53125f),
    InstallNode("110-6", 632f, 1157f, 392f, 63f, 0.53125f),

    InstallNode("120-1", 75f, 1306f, 99f, 63f, 0.53125f),
    InstallNode("120-2", 173f, 1306f, 392f, 63f, 0.53125f),
    InstallNode("120-3", 565f, 1306f, 99f, 63f, 0.53125f),
    InstallNode("120-4", 664f, 1306f, 99f, 63f, 0.53125f),
    InstallNode("120-5", 762f, 1306f, 99f, 63f, 0.53125f),
    InstallNode("120-6", 861f, 1306f, 99f, 63f, 0.53125f),
)
