package com.quanetia.xindao.resource.kitty

/** The cat's moves on the home scene; CatAnimationPaths and CatTexts give each its clip and words. */
enum class CatMoveType {
    SLEEPING,
    PLAY,
    WAG_TAIL
}
