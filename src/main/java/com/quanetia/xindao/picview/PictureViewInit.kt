package com.quanetia.xindao.picview

import android.app.Application
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.quanetia.xindao.route.InitProvider
import org.kodein.di.DI

/**
 * The picture viewer's start-up: Fresco, which [MdrPictureView] and the pipeline lookups of
 * [FrescoImageCache] use, is set up once with the app. Its memory chunks are Java buffers
 * (memory-type-java), which need none of the native libraries.
 */
@Route(path = "/picture_view/init")
class PictureViewInit : InitProvider() {

    override fun init(app: Application, kodein: DI, debug: Boolean) {
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
    }
}
