/*
 * Result callback, usable as (Int) -> Unit, that refreshes the floating-island texts from a scene
 * bean.
 */
package com.quanetia.xindao.im.bgm

import com.quanetia.xindao.entity.group.EnvSceneBean

// 环境文案监听
internal class SceneTextListener(
    private val flag: Boolean,
    private val musicVC: MusicVC,
    private val bean: EnvSceneBean?
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        onResult(result)
    }

    fun onResult(result: Int) {
        // 仅在 flag 为真且结果为0时更新文案
        if (!flag || result != 0) {
            return
        }
        // The old texts are reset before the new list is set; a null bean sets null.
        musicVC.resetTexts()
        musicVC.floatIslandVM.setTextList(bean?.textList)
    }
}
