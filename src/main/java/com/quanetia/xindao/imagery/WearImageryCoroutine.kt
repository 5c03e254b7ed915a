package com.quanetia.xindao.imagery

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

////////////////////////////////////////////////////////////////////////////////////////////////////
// 	Coroutine block that puts the chosen imagery on the user.
////////////////////////////////////////////////////////////////////////////////////////////////////
private suspend fun HttpServiceManager.wearImagery(id: String,
                                                 backId:String,
                                                 stickerIds:String,
                                                 cSingle: String,
                                                 cProfile: String): ResponseEntity<Any> =
        imageryService.wearImagery(id, backId, stickerIds, cSingle, cProfile)
