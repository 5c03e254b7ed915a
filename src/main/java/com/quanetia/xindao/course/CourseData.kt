/*
 * Holds course helpers: one turns a lesson that has a URL into an EnvSceneBean keyed by the URL's
 * hash, and one records a learned lesson.
 */
package com.quanetia.xindao.course

import app.cachekeys.CourseKeys
import com.quanetia.storage.putIfSticky
import com.quanetia.xindao.entity.course.LessonBean
import com.quanetia.xindao.entity.group.EnvSceneBean
import kotlinx.coroutines.delay

/**
 * 将课程关联补充成氛围关联数据
 */
fun LessonBean.toEnvSceneBean() =
	if (url.isNullOrEmpty()) null else EnvSceneBean(
		url.hashCode().toString(), null, null, url, title, icon, null, 0, null, null
	)

/**
 * 上报课程学习：延迟后写入本地存储并发送端内事件。
 */
suspend fun reportLearned(courseId: String, lessonId: String) {
	// The delay comes before both steps, so cancelling the coroutine during it records nothing.
	delay(360)
	putIfSticky(CourseKeys.lastLearnKey(courseId), lessonId)
	CourseEvents.learnedLesson().post(lessonId)
}
