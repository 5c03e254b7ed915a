package com.quanetia.xindao.feature.image

import android.widget.ImageView

/**
 * 图片加载配置: the image to load (a url or a Uri) and the view it shows in.
 */
abstract class ImageConfig(val source: Any?, val imageView: ImageView?)
