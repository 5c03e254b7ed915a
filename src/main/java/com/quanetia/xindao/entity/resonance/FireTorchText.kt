/*
 * Keep-annotated pair of a phrase id and its phrase text, both nullable.
 */
package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep

@Keep
data class FireTorchText(
    /* 话术id */
    val id: String?,
    /* 话术 */
    val text: String?
)
