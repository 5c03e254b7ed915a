/*
 * Maps each WeatherType to its display assets (a random caption, a placeholder drawable, and SVGA
 * paths for the living room, bedroom and weather scenes) and schedules a rolling pair of timed
 * weathers. Scheduling goes through refreshPair or createGlobalPair, which build entries with
 * buildPair. buildPair asks pickWeather for a type allowed at the entry's start hour, leaving out
 * the previous type, and adds a random duration from durations. Each entry's end time becomes the
 * next entry's start, so a pair covers one unbroken span. The hour bands are written out
 * separately in currentWeather, availableWeathers and pickWeather, so a change to a band must be
 * made in all three.
 */
package com.quanetia.xindao.resource.kitty

import androidx.annotation.DrawableRes
import com.quanetia.xindao.resource.R
import java.util.Calendar

/**
 * Holds no fields that its methods write, so each result depends only on the arguments, the clock
 * and the random source.
 */
object WeatherResources {

    /** 4分、4分30秒、5分 */
    private val durations by lazy { arrayOf(240000, 270000, 300000) }

    /**
     * 当前不同天气各自对应场景的Svga
     */
    private const val bedroomSunSvga = "bedroom/weather_sun.svga"
    /**
     * Paths are relative asset paths returned as-is by the *SvgaPath methods; nothing here checks
     * that the files exist.
     */
    private const val bedroomRainSvga = "bedroom/weather_rain.svga"
    private const val bedroomSnowSvga = "bedroom/weather_snow.svga"
    private const val bedroomDuskSnowSvga = "bedroom/weather_dusk_snow.svga"
    private const val bedroomDuskRainSvga = "bedroom/weather_dusk_rain.svga"
    private const val bedroomNightRainSvga = "bedroom/weather_night_rain.svga"
    private const val bedroomNightSnowSvga = "bedroom/weather_night_snow.svga"
    private const val bedroomFireworkSvga = "bedroom/weather_firework.svga"
    private const val bedroomStarlightSvga = "bedroom/weather_night_startlight.svga"
    private const val bedroomDuskSvga = "bedroom/weather_dusk.svga"
    private const val livingRoomSunSvga = "livingroom/weather_sun.svga"
    private const val livingRoomRainSvga = "livingroom/weather_rain.svga"
    private const val livingRoomSnowSvga = "livingroom/weather_snow.svga"
    private const val livingRoomNightRainSvga = "livingroom/weather_night_rain.svga"
    private const val livingRoomNightSnowSvga = "livingroom/weather_night_snow.svga"
    private const val livingRoomFireworkSvga = "livingroom/weather_firework.svga"
    private const val livingRoomStarlightSvga = "livingroom/weather_night_startlight.svga"
    private const val livingRoomDuskSvga = "livingroom/weather_dusk.svga"
    private const val livingRoomDuskRainSvga = "livingroom/weather_dusk_rain.svga"
    private const val livingRoomDuskSnowSvga = "livingroom/weather_dusk_snow.svga"
    private const val weatherSunSvga = "weather/weather_sun.svga"
    private const val weatherWindSvga = "weather/weather_wind.svga"
    private const val weatherRainSvga = "weather/weather_rain.svga"
    private const val weatherSnowSvga = "weather/weather_snow.svga"
    private const val weatherDuskSnowSvga = "weather/weather_dusk_snow.svga"
    private const val weatherDuskRainSvga = "weather/weather_dusk_rain.svga"
    private const val weatherNightRainSvga = "weather/weather_night_rain.svga"
    private const val weatherNightSnowSvga = "weather/weather_night_snow.svga"
    private const val weatherFireworkSvga = "weather/weather_firework.svga"
    private const val weatherStarlightSvga = "weather/weather_night_startlight.svga"
    private const val weatherDuskSvga = "weather/weather_dusk.svga"

    private fun duskRainHolderRes(): Int {
        return R.drawable.ic_weather_holder_dusk_rain
    }

    private fun nightRainHolderRes(): Int {
        return R.drawable.ic_weather_holder_night_rain
    }

    private fun nightSnowHolderRes(): Int {
        return R.drawable.ic_weather_holder_night_snow
    }

    private fun rainHolderRes(): Int {
        return R.drawable.ic_weather_holder_cloudy
    }

    /**
     * Caption pools are created on first access through lazy and afterwards only read by
     * pickRandomText; each pool holds six lines.
     */
    private val rainTexts by lazy {
        arrayOf(
            "雨水灌满了小花盆，明天会长出小花花吗？",
            "下雨的时候记得带把小伞，不能淋湿感冒哦~",
            "唔...雨水是咸咸的喵...",
            "小雨滴答滴，你现在在想些什么？",
            "喵？好像下雨了，需不需要收衣服？",
            "躲了一辈子的雨，雨会不会很难过呢？"
        )
    }

    private fun duskSnowHolderRes(): Int {
        return R.drawable.ic_weather_holder_dusk_snow
    }

    private val snowTexts by lazy {
        arrayOf(
            "雪簌簌而落，屋檐上积了厚厚一层...",
            "刚刚在雪地里跑了一会，脚都冻麻了喵...",
            "没有一个冬天不会过去，没有一个春天不会到来...",
            "刚刚在海边照着你的样子堆了个小雪人喵~",
            "刚刚和来访的岛友打了个小雪仗喵~",
            "记录的心事埋在大雪里，春天会开出回忆的花..."
        )
    }

    private val starlightTexts by lazy {
        arrayOf(
            "天上的星星从什么时间开始就在闪烁呢？",
            "一颗星星上住着小王子，他想到心岛旅行，就有了流星。",
            "把幸福愿望藏在流星里，落地之时你的好运就开始了！",
            "有人说，故去的亲人变成了星星，他们会看到你的悲喜...",
            "流星雨降临心岛了，快来许个愿吧！",
            "如果有什么困扰着你，拜托流星把它带到世界彼端吧..."
        )
    }

    private val nightSnowTexts by lazy {
        arrayOf(
            "又是一个大雪夜，整个世界都裹着白色被子入睡...",
            "晚来天欲雪，喝上一口热汤，心情都变暖了！",
            "雪落在那些年雪落过的地方，时间却不如过往了...",
            "雨是心被融化的雪，雪是心绪凝固的雨...",
            "隔壁小岛的居民送来了取暖的炭火，真暖心！",
            "雪花穿过宇宙轻轻落下，落到所有沉睡和清醒的生命上..."
        )
    }

    private fun fireworkHolderRes(): Int {
        return R.drawable.ic_weather_holder_firework
    }

    private fun snowHolderRes(): Int {
        return R.drawable.ic_weather_holder_snow
    }

    private fun starlightHolderRes(): Int {
        return R.drawable.ic_weather_holder_starlight
    }

    private val sunTexts by lazy {
        arrayOf(
            "晴朗的天气适合写下一篇心动的日记喵~",
            "沙滩上有点热热的，卷卷想喝椰子汁了！",
            "好天气！连树懒先生都出来晒太阳了呢喵~",
            "喵呜~阳光洒在身上的感觉，暖呼呼的~",
            "天气晴朗的时候，心情也会变好，你说是吗？",
            "天气真好，共鸣海都被阳光照得闪闪发亮~"
        )
    }

    private val fireworkTexts by lazy {
        arrayOf(
            "绽放在天空中的不只是烟花，还有人们的希望...",
            "烟花下，大家围着篝火，分享欢乐的时光...",
            "所有的不幸都会随着花火消散，明天的你会更幸运！",
            "璀璨绽放的花火，生如夏花般绚烂！",
            "烟花里装着快乐的回忆，每次看都会想起从前的快乐...",
            "在烟花点亮的夜晚，每个人都会遇见幸运和幸福！"
        )
    }

    private val nightRainTexts by lazy {
        arrayOf(
            "淅淅沥沥的雨夜，卷卷想起了好多从前的事情...",
            "下雨的晚上，每一朵雨云里都藏着童年的梦呓...",
            "上一次遇到雨夜是多久之前了呢？",
            "冰凉的雨夜窝在温暖小屋里，真是一件幸福的事...",
            "卷卷在雨夜里可以睡得特别香，你呢？",
            "有光的地方就有影子，有冰凉的夜雨就有温暖的炉火。"
        )
    }

    private val nightfallTexts by lazy {
        arrayOf(
            "夕阳的颜色就像印满回忆的旧胶片，喵~",
            "今天的晚餐有人陪你吗？至少卷卷会一直在噢...",
            "忙碌的白天结束了，希望你能有一个好心情。",
            "黄昏到了，和卷卷一起在海边看日落吧...",
            "这个傍晚，卷卷想起了好多过去的事情和朋友，你呢？",
            "傍晚是太阳在向世界告别，有想起哪个记忆里的朋友吗？"
        )
    }

    private val windTexts by lazy {
        arrayOf(
            "风吹散花叶，也希望吹散你的忧愁吖喵~",
            "将心情折成纸飞机，让风带给彼岸的TA。",
            "喜欢风天，因为风可以给卷卷梳毛www~",
            "屋檐下的风铃被吹得叮当响，心岛起风啦~",
            "呼呼~日记本要收好哦，不然会被风哗啦啦的翻开啦~",
            "你说，风会不会把一封可爱的信吹到这来呢？"
        )
    }

    private fun duskHolderRes(): Int {
        return R.drawable.ic_weather_holder_dusk
    }

    private fun windHolderRes(): Int {
        return R.drawable.ic_weather_holder_wind
    }

    /**
     * Picks one line uniformly from the pool for the type with the default Kotlin random, not the
     * WeatherRandom source used for scheduling.
     */
    fun pickRandomText(type: WeatherType): String {
        // This when has no else branch, so adding a WeatherType constant stops compilation here
        // and in the other mapping methods until a branch is added.
        return when (type) {
            WeatherType.SUN -> sunTexts
            WeatherType.WIND -> windTexts
            WeatherType.RAIN -> rainTexts
            // All three nightfall variants share the nightfall pool, so rain or snow at dusk gets
            // no weather-specific caption.
            WeatherType.NIGHTFALL -> nightfallTexts
            WeatherType.NIGHTFALL_RAIN -> nightfallTexts
            WeatherType.NIGHTFALL_SNOW -> nightfallTexts
            WeatherType.NIGHT_RAIN -> nightRainTexts
            // FIREFLY shares every asset with STARLIGHT; none of the hour-band lists in this
            // object ever produce FIREFLY.
            WeatherType.STARLIGHT,
            WeatherType.FIREFLY -> starlightTexts
            WeatherType.SNOW -> snowTexts
            WeatherType.NIGHT_SNOW -> nightSnowTexts
            WeatherType.FIREWORK -> fireworkTexts
        }.random()
    }

    private fun sunHolderRes(): Int {
        return R.drawable.ic_weather_holder_sun
    }

    /**
     * Each branch calls a private helper that returns one fixed drawable id.
     */
    @DrawableRes
    fun holderResId(type: WeatherType): Int {
        return when (type) {
            WeatherType.SUN -> sunHolderRes()
            WeatherType.WIND -> windHolderRes()
            WeatherType.RAIN -> rainHolderRes()
            WeatherType.NIGHTFALL -> duskHolderRes()
            WeatherType.NIGHTFALL_RAIN -> duskRainHolderRes()
            WeatherType.NIGHTFALL_SNOW -> duskSnowHolderRes()
            WeatherType.NIGHT_RAIN -> nightRainHolderRes()
            WeatherType.STARLIGHT,
            WeatherType.FIREFLY -> starlightHolderRes()
            WeatherType.SNOW -> snowHolderRes()
            WeatherType.NIGHT_SNOW -> nightSnowHolderRes()
            WeatherType.FIREWORK -> fireworkHolderRes()
        }
    }

    /**
     * WIND has no living-room asset of its own and reuses the sun scene; bedroomSvgaPath does the
     * same.
     */
    fun livingRoomSvgaPath(type: WeatherType): String {
        return when (type) {
            WeatherType.SUN -> livingRoomSunSvga
            WeatherType.WIND -> livingRoomSunSvga
            WeatherType.RAIN -> livingRoomRainSvga
            WeatherType.NIGHTFALL -> livingRoomDuskSvga
            WeatherType.NIGHTFALL_RAIN -> livingRoomDuskRainSvga
            WeatherType.NIGHTFALL_SNOW -> livingRoomDuskSnowSvga
            WeatherType.NIGHT_RAIN -> livingRoomNightRainSvga
            WeatherType.STARLIGHT,
            WeatherType.FIREFLY -> livingRoomStarlightSvga
            WeatherType.SNOW -> livingRoomSnowSvga
            WeatherType.NIGHT_SNOW -> livingRoomNightSnowSvga
            WeatherType.FIREWORK -> livingRoomFireworkSvga
        }
    }

    fun bedroomSvgaPath(type: WeatherType): String {
        return when (type) {
            WeatherType.SUN -> bedroomSunSvga
            WeatherType.WIND -> bedroomSunSvga
            WeatherType.RAIN -> bedroomRainSvga
            WeatherType.NIGHTFALL -> bedroomDuskSvga
            WeatherType.NIGHTFALL_RAIN -> bedroomDuskRainSvga
            WeatherType.NIGHTFALL_SNOW -> bedroomDuskSnowSvga
            WeatherType.NIGHT_RAIN -> bedroomNightRainSvga
            WeatherType.STARLIGHT,
            WeatherType.FIREFLY -> bedroomStarlightSvga
            WeatherType.SNOW -> bedroomSnowSvga
            WeatherType.NIGHT_SNOW -> bedroomNightSnowSvga
            WeatherType.FIREWORK -> bedroomFireworkSvga
        }
    }

    /**
     * Unlike the room scenes, the weather scene has a separate wind animation.
     */
    fun weatherSvgaPath(type: WeatherType): String {
        return when (type) {
            WeatherType.SUN -> weatherSunSvga
            WeatherType.WIND -> weatherWindSvga
            WeatherType.RAIN -> weatherRainSvga
            WeatherType.NIGHTFALL -> weatherDuskSvga
            WeatherType.NIGHTFALL_RAIN -> weatherDuskRainSvga
            WeatherType.NIGHTFALL_SNOW -> weatherDuskSnowSvga
            WeatherType.NIGHT_RAIN -> weatherNightRainSvga
            WeatherType.STARLIGHT,
            WeatherType.FIREFLY -> weatherStarlightSvga
            WeatherType.SNOW -> weatherSnowSvga
            WeatherType.NIGHT_SNOW -> weatherNightSnowSvga
            WeatherType.FIREWORK -> weatherFireworkSvga
        }
    }

    /** 当前时间对应的类型 */
    fun currentWeather(): WeatherType {
        // Calendar.getInstance uses the device's default time zone, so the band depends on local
        // wall-clock time.
        val now = Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        val minute = now.get(Calendar.MINUTE)
        return when {
            // For example, 17:45 and 18:10 give NIGHTFALL, 17:10 gives SUN, and 05:59 or 19:00
            // give STARLIGHT.
            hour == 17 && minute > 29 || hour == 18 -> WeatherType.NIGHTFALL
            // Hour 18 is already taken by the branch above, so this covers 06:00 to 17:29.
            hour in 6..18 -> WeatherType.SUN
            else -> WeatherType.STARLIGHT
        }
    }

    /**
     * Counts every enum constant, including FIREFLY, which no band here produces.
     */
    fun weatherTypeCount(): Int = WeatherType.values().size

    /** 根据时间返回该时段可用的天气类型 */
    fun availableWeathers(time: Long? = null): List<WeatherType> {
        // A null time means the current moment; otherwise the epoch-millisecond value is read in
        // the default time zone.
        val now = time?.let {
            Calendar.getInstance().apply {
                timeInMillis = it
            }
        } ?: Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        val minute = now.get(Calendar.MINUTE)
        val available: List<WeatherType>
        when {
            // Uses the same bands as currentWeather: 17:30 to 18:59 is dusk, 06:00 to 17:29 is
            // day, and everything else is night.
            hour == 17 && minute > 29 || hour == 18 -> {
                available = mutableListOf(
                    WeatherType.NIGHTFALL,
                    WeatherType.NIGHTFALL_RAIN,
                    WeatherType.NIGHTFALL_SNOW
                )
            }

            hour in 6..18 -> {
                available = mutableListOf(
                    WeatherType.SUN,
                    WeatherType.RAIN,
                    WeatherType.SNOW,
                    WeatherType.WIND
                )
            }

            else -> {
                available = mutableListOf(
                    WeatherType.STARLIGHT,
                    WeatherType.NIGHT_RAIN,
                    WeatherType.NIGHT_SNOW,
                    WeatherType.FIREWORK
                )
            }
        }
        return available
    }

    /** 若缓存为空、Next已过期或当前天气结束时间超出5分钟，则重新生成；否则当前天气结束后轮换到Next */
    fun refreshPair(pair: GlobalWeatherPair?): GlobalWeatherPair {
        // Regenerates when there is no pair, when next has already ended, or when current ends
        // more than refreshThresholdMs from now. That is later than any entry built here can end,
        // because the largest duration equals the threshold and the comparison is strict.
        val now = System.currentTimeMillis()
        if (pair == null
            || pair.next.endTime < now
            || pair.current.endTime > now + refreshThresholdMs
        ) {
            // Current starts now, and next starts exactly when current ends, with current's type
            // excluded.
            val current = buildPair(now)
            val next = buildPair(current.endTime, current.weather)
            return GlobalWeatherPair(current, next)
        }
        // Example: current ended 1 s ago and next ends in 200 s, so none of the conditions holds
        // and the pair is rotated rather than rebuilt.
        return buildOldRefreshPair(pair, now)
    }

    /**
     * 创建新的 [GlobalWeatherPair]。
     *
     *  1. 根据参数决定 `current.weather` 的天气类型.
     *  2. 若本地Pair的Next不为空且与参数不一样，next的天气类型取本地Pair的Next.
     *  3. 否则从当前可用的天气Type中随机选取下一个的天气类型.
     *
     */
    fun createGlobalPair(weather: WeatherType, pair: GlobalWeatherPair?): GlobalWeatherPair {
        val now = System.currentTimeMillis()
        // Duration is one of 240000, 270000 or 300000 ms, drawn with the shared WeatherRandom
        // source.
        val duration = durations.random(WeatherRandom.get())
        val currentPair = WeatherPair(weather, now + duration, duration)
        // Next is rebuilt randomly when the cached pair has no next weather or when it matches the
        // forced weather; this keeps two identical types from following each other.
        val nextPair = if (pair?.nextWeather == null || pair.nextWeather == weather) {
            buildPair(currentPair.endTime, currentPair.weather)
        } else {
            // 本地的下一个天气与传入的不同，沿用本地的下一个天气
            val nextDuration = durations.random(WeatherRandom.get())
            // The cached next type is kept but given a fresh duration, starting at the new
            // current's end, so its old timing is discarded.
            WeatherPair(pair.nextWeather, currentPair.endTime + nextDuration, nextDuration)
        }
        return GlobalWeatherPair(currentPair, nextPair)
    }

    private fun buildOldRefreshPair(pair: GlobalWeatherPair, now: Long): GlobalWeatherPair {
        // Reads the clock again instead of using now; if current has ended, next moves up into the
        // current slot.
        val pickNext = pair.current.endTime < System.currentTimeMillis()
        return if (pickNext) {
            val newCurrent = pair.next
            // The new next starts at the promoted entry's end and excludes its type, so the chain
            // stays gap-free. Only one step is taken per call.
            val newNext = buildPair(newCurrent.endTime, newCurrent.weather)
            GlobalWeatherPair(
                current = newCurrent,
                next = newNext,
            )
        } else {
            // Current is still running, so the same instance is returned unchanged.
            pair
        }
    }

    /**
     * 创建一个天气对象。
     * @param endTime 该天气的开始时间，即上一个天气的结束时间（绝对毫秒）
     * @param blindType 若非空，则该值为将被排除的天气类型（防止连续同一天气）
     */
    private fun buildPair(endTime: Long, blindType: WeatherType? = null): WeatherPair {
        // The band is chosen from the start time passed in, not from now, so an entry that begins
        // after 17:30 can already be a dusk type.
        val pickedType = pickWeather(endTime, blindType)
        val duration = durations.random(WeatherRandom.get())
        // Stored end time is start plus duration; for example, a start of 1000 and a duration of
        // 240000 give 241000.
        return WeatherPair(pickedType, endTime + duration, duration)
    }

    /** 从可用类型中随机选择一个；如有排除值，则不选择该值 */
    private fun pickWeather(time: Long? = null, exclude: WeatherType?): WeatherType {
        // A null time falls back to the current moment, though buildPair always passes one.
        val now = time?.let {
            Calendar.getInstance().apply {
                timeInMillis = it
            }
        } ?: Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        val minute = now.get(Calendar.MINUTE)
        val available: MutableList<WeatherType>
        when {
            // Same bands as availableWeathers; list order differs, but the pick is uniform, so the
            // order does not change the odds.
            hour == 17 && minute > 29 || hour == 18 -> {
                available = mutableListOf(
                    WeatherType.NIGHTFALL,
                    WeatherType.NIGHTFALL_SNOW,
                    WeatherType.NIGHTFALL_RAIN
                )
            }

            hour in 6..18 -> {
                available = mutableListOf(
                    WeatherType.RAIN,
                    WeatherType.SUN,
                    WeatherType.WIND,
                    WeatherType.SNOW
                )
            }

            else -> {
                available = mutableListOf(
                    WeatherType.NIGHT_RAIN,
                    WeatherType.STARLIGHT,
                    WeatherType.NIGHT_SNOW,
                    WeatherType.FIREWORK
                )
            }
        }
        // Removes at most one item; if the excluded type belongs to another band, for example a
        // SUN entry followed by a night start, nothing is removed.
        exclude?.let { available.remove(exclude) }
        // Each band lists three or four types and at most one is removed, so the list is never
        // empty when random is called.
        return available.random(WeatherRandom.get())
    }
}

/**
 * Equals 300000 ms, the largest value in durations; it is file-private and used only by
 * refreshPair.
 */
private const val refreshThresholdMs = 5 * 60 * 1_000L   // 5min
