/*
 * Builds course cache keys by appending a caller's id to fixed prefixes.
 */
package app.cachekeys

object CourseKeys {
    private const val prefix = "course@"

    private const val lessonProgressPrefix = "course@lessonProgress@"
    /**
     * Id "7" gives "course@lessonProgress@7".
     */
    fun lessonProgressKey(id:String) = "$lessonProgressPrefix$id"

    //最近学习到的课程id
    private const val lastLearnPrefix = "course@lastLearn@"
    fun lastLearnKey(id: String) = "$lastLearnPrefix$id"

}
