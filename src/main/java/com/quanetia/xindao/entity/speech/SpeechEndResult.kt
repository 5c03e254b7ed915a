/*
 * Holds no fields or members; @Keep keeps it through code shrinking.
 */
package com.quanetia.xindao.entity.speech

import androidx.annotation.Keep

@Keep
class SpeechEndResult
