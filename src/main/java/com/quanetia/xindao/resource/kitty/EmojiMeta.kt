/*
 * Gson target for the emoji asset; face_emoji must match the JSON key.
 */
package com.quanetia.xindao.resource.kitty

import androidx.annotation.Keep

@Keep
class EmojiMeta(val face_emoji: List<EmojiBean>)
