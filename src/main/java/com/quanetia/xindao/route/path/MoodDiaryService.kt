package com.quanetia.xindao.route.path

/** A diary entry: the mood the user wrote that day. */
object MoodDiaryService {
    fun routeHome(diaryId: String) = MoodRouter.openMood(diaryId)
}
