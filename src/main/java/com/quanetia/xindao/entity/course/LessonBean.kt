package com.quanetia.xindao.entity.course

import androidx.annotation.Keep

@Keep
class LessonBean
