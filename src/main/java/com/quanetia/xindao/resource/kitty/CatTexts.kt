/*
 * Picks a random line of cat dialogue for a movement type, drawing from one of three fixed pools
 * that are each built lazily on first use.
 */
package com.quanetia.xindao.resource.kitty

object CatTexts {
    /**
     * Each pool is created only when first accessed and must stay non-empty, since random() throws
     * on an empty array.
     */
    private val sleepTexts by lazy {
        arrayOf(
            "不能趁卷卷在睡觉...偷偷薅卷卷的毛哦...",
            "卷卷不是蛋卷，不能吃！喵...Zzzz",
            "呜呼呜呼...卷卷没有偷吃草莓果酱喵...",
            "一个小鱼干，两个小鱼干，三个小...Zzzz",
            "卷卷有点累了，想再睡一会...",
            "等卷卷醒了要帮你找好多好多容器..."
        )
    }
    private val playTexts by lazy {
        arrayOf(
            "追蝴蝶，也是在追自己美丽的梦，喵~",
            "偶尔要活动一下身体，才能保持健康哦！",
            "差一点就扑到蝴蝶啦！",
            "卷卷要准备减肥了，木地板被踩的咯吱咯吱响呢...",
            "如果邮局送信的速度和卷卷一样快就好了...",
            "蝴蝶翅膀轻轻扇动，带来的可能是世界彼端的风暴..."
        )
    }
    private val wagTexts by lazy {
        arrayOf(
            "在海的那边，是什么样的风景呢...",
            "此刻世界上有没有一只猫像卷卷一样，也在看着海发呆...",
            "等到海潮停歇的那一天，世界会是什么样子呢？",
            "如果有人造访你的心岛，就让卷卷帮你记下来...",
            "心岛邮局的航船慢慢开过，因为运载的思念太重了吧...",
            "晴天时卷卷期待一场雨，雨天时又开始怀念天晴..."
        )
    }

    /**
     * Draws with the default Kotlin random source, so repeated calls can return the same line
     * twice in a row.
     */
    fun pickText(type: CatMoveType): String {
        return when (type) {
            CatMoveType.SLEEPING -> {
                sleepTexts.random()
            }

            CatMoveType.PLAY -> {
                playTexts.random()
            }

            CatMoveType.WAG_TAIL -> {
                wagTexts.random()
            }
        }
    }
}
