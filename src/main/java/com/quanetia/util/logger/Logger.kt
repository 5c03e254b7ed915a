package com.quanetia.util.logger

internal class Logger private constructor() {

    init {
        // Throws even through reflection; only the companion is meant to be used.
        throw AssertionError("No instances.")
    }

    // Destino dos logs: por agora não faz nada.
    companion object LogSink {
        fun log(priority: Int, tag: String?, message: String) {}
        fun warn(t: Throwable) {}
        fun error(t: Throwable) {}
    }
}
