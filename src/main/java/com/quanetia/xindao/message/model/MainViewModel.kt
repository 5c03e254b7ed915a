package com.quanetia.xindao.message.model

import androidx.lifecycle.ViewModel
import com.quanetia.xindao.message.ForbiddenWords

/** The message centre's screen state: the category whose list shows. */
class MainViewModel : ViewModel() {
    var selected: ForbiddenWords = ForbiddenWords.Message
}
