package com.quanetia.xindao.entity.annoce

import androidx.annotation.Keep

@Keep
class UpLoadListFileType
