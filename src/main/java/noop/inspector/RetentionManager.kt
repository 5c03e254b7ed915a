package noop.inspector

/**
 * How long collected data is kept; the no-op collector takes the period and keeps nothing.
 */
class RetentionManager {

    enum class RetentionPeriod {
        ONE_WEEK
    }
}
