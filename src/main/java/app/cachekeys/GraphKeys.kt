/*
 * Builds mission report keys by appending an integer type; type 3 gives "graph@mission_report3".
 */
package app.cachekeys

object GraphKeys {
    private const val prefix = "graph@"

    private const val missionReport = "${prefix}mission_report"
    fun missionReportKey(type:Int)="${missionReport}$type"
}
