/*
 * Loads the images of a user's drawings over the network and publishes them as a flat list in a
 * Store for observers. fetchPaintList requests only while the list is empty, and processDrawList
 * flattens the reply, stamping each image with its draw's id.
 */
package com.quanetia.xindao.userhome

import com.quanetia.xindao.feature.http.paintServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.visualize.SimpleVslDrawBean
import com.quanetia.xindao.entity.visualize.VslDrawInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class UserPaintVM : BaseViewModel() {

    val paintList = Store<List<SimpleVslDrawBean>>()

    fun fetchPaintList(uuid: String) {
        // Already loaded: keep the current list
        if (paintList.value?.isNotEmpty() == true) {
            return
        }
        launchRequest({ paintServiceView.getPersonalDrawImages(uuid) }, { list ->
            processDrawList(list)
        })
    }

    private fun processDrawList(list: List<VslDrawInfoBean>?) {
        if (list.isNullOrEmpty()) {
            // An empty or null reply publishes an empty list, so a later fetchPaintList call
            // requests again.
            paintList.update(emptyList())
            return
        }
        val result = mutableListOf<SimpleVslDrawBean>()
        // Five draws give at most five images, one per draw, while two draws give every image of
        // both.
        if (list.size >= 3) {
            // One image per draw: its cover, or else its first image
            list.forEach { draw ->
                val cover = draw.drawImgListV2?.firstOrNull { it.cover == 1 }
                    ?: draw.drawImgListV2?.firstOrNull()
                // A draw with no images adds nothing.
                cover?.let {
                    it.drawId = draw.drawId
                    result.add(it)
                }
            }
        } else {
            list.forEach { draw ->
                draw.drawImgListV2?.forEach { bean ->
                    bean.drawId = draw.drawId
                    result.add(bean)
                }
            }
        }
        paintList.update(result)
    }
}
