/*
 * Shared callback that accepts any value, including null, and ignores it.
 */
package com.quanetia.xindao.bgmusic.scene

internal val NoOpConsumer: (Any?) -> Unit = { }
