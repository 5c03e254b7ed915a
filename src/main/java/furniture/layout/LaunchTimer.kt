package furniture.layout

/**
 * When the current launch began (System.currentTimeMillis), recorded by App.onCreate.
 */
object LaunchTimer {

    var startTime = 0L
        private set

    fun record(startTime: Long) {
        this.startTime = startTime
    }
}
