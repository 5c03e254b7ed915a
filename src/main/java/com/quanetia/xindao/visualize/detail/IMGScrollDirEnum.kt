package com.quanetia.xindao.visualize.detail

import com.quanetia.xindao.entity.visualize.SimpleVslDrawBean

/**
 * 图片在详情页可滑动的方向：BOTH 为左右都可滑的中间图片
 */
enum class IMGScrollDirEnum { LEFT, RIGHT, BOTH }

/** The picture's scrollDir as the enum; an unknown or missing value gives null. */
val SimpleVslDrawBean.isScrollDirEnum: IMGScrollDirEnum?
    get() = IMGScrollDirEnum.values().firstOrNull { it.name == scrollDir }
