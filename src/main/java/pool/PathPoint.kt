package pool

/**
 * A point on a path: its x and y, and a third value the path builder carries along with them.
 */
data class PathPoint(val x: Float, val y: Float, val z: Float)
