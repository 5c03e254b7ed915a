package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/** A good contributed to the island (GoodEditorVM): its title, tag, text, picture and the island it comes from. */
@Keep
class GoodPublishBody(
    var title: String? = null,
    var tagName: String? = null,
    var content: String? = null,
    var pictureKey: String? = null,
    var fromIslandId: String? = null,
)
