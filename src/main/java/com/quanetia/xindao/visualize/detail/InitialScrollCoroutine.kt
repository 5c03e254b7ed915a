/*
 * Places the vp_pic pager on the first image that scrolls both ways, offset deep into its item
 * range, first instantly and then with animation after 600 ms, and finally has the fragment sync
 * its date; requireView means it must run while the fragment's view exists.
 */
package com.quanetia.xindao.visualize.detail

import androidx.viewpager2.widget.ViewPager2
import collections.firstIndexedMatch
import com.quanetia.xindao.entity.visualize.VslDrawInfoBean
import com.quanetia.xindao.visualize.R
import kotlinx.coroutines.delay

/**
 * 先无动画定位到中间区域的默认图片，延迟后再平滑滚动并同步日期
 */
class InitialScrollCoroutine(
    private val bean: VslDrawInfoBean?,
    private val frag: VslDetailFrag,
) {
    suspend operator fun invoke() {
        // Index of the first BOTH entry; 0 when the bean, the list or a match is absent.
        val defaultIndex = bean?.drawImgListV2?.firstIndexedMatch { attr ->
            attr.isScrollDirEnum == IMGScrollDirEnum.BOTH
        }?.first ?: 0
        // With 5 images and the default at index 2, target = 5 * 2000 + 2 = 10002; a null list
        // leaves just the default index.
        val target = bean?.drawImgListV2?.size?.times(2000)?.plus(defaultIndex) ?: defaultIndex
        frag.requireView().findViewById<ViewPager2>(R.id.vp_pic).setCurrentItem(target, false)
        delay(600)
        frag.requireView().findViewById<ViewPager2>(R.id.vp_pic).setCurrentItem(target, true)
        frag.syncDate(target)
    }
}
