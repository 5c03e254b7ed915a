package com.quanetia.xindao.crash

import android.app.Application
import android.util.Log
import java.io.File
import java.io.PrintWriter

/**
 * Debug builds only (App.onCreate): writes each uncaught exception's stack trace to
 * files/crash/<time>.txt, then hands it to the handler that was in place before.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    private var app: Application? = null
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(app: Application) {
        this.app = app
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        runCatching {
            val dir = File(app!!.filesDir, "crash").apply { mkdirs() }
            PrintWriter(File(dir, "${System.currentTimeMillis()}.txt")).use {
                it.println("thread: ${thread.name}")
                throwable.printStackTrace(it)
            }
        }.onFailure { Log.e("CrashHandler", "crash log not written", it) }
        previous?.uncaughtException(thread, throwable)
    }

    companion object {
        val instance: CrashHandler by lazy { CrashHandler() }
    }
}
