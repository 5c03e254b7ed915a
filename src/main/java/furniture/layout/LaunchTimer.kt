package furniture.layout

/**
 * Holds the time (ms) at which the app process began its start, as App.onCreate records it.
 */
object LaunchTimer {

    @Volatile
    var startTime: Long = 0L
        private set

    fun record(startTime: Long) {
        this.startTime = startTime
    }
}
