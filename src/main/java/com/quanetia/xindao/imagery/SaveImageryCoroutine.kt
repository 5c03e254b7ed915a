package com.quanetia.xindao.imagery

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.ResponseEntity
import java.io.File

////////////////////////////////////////////////////////////////////////////////////////////////////
// 	Coroutine block that uploads the imagery pictures as a batch.
////////////////////////////////////////////////////////////////////////////////////////////////////
private suspend fun HttpServiceManager.saveImagery(url:String, imageViewWith:String,
                                                                imageViewHeight: String,
                                                                cropWith: String,
                                                                cropHeight: String,
                                                                files: ArrayList<Pair<String, File>>):
        ResponseEntity<MutableList<PictureEntity>> = commonService.uploadPictureBatch(
                        url, imageViewWith, imageViewHeight, cropWith, cropHeight, files);
