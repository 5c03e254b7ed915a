package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

@Keep
class CharacterTrainBean
