/*
 * Loads the emoji list off the main thread and publishes the result through a Store that observers
 * can read.
 */
package com.quanetia.xindao.im.chat

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.resource.kitty.EmojiBean
import com.quanetia.xindao.resource.kitty.EmojiLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EmojiVM: BaseViewModel() {

    val emojiList: Store<List<EmojiBean>> = Store()

    /**
     * 在IO线程加载表情列表
     */
    fun initData(context: Context) {
        // The coroutine is tied to viewModelScope, so it is cancelled if the ViewModel is cleared
        // before loading ends. Each call starts a fresh load and posts again.
        viewModelScope.launch(Dispatchers.IO) {
            val list = EmojiLoader.loadEmojis(context)
            emojiList.post(list)
        }
    }
}
