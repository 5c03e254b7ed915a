package com.quanetia.xindao.resource.kitty

/** One face emoji of the bundled face-emoji.json list (EmojiMeta.face_emoji). */
class EmojiBean
