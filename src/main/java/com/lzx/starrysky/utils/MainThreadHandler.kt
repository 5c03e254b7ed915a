/*
 * Runs or schedules Runnables on the Android main thread through one shared Handler bound to the
 * main Looper; runOnMainThread runs inline when already there and otherwise posts.
 */
package com.lzx.starrysky.utils

import android.os.Handler
import android.os.Looper

class MainThreadHandler private constructor(looper: Looper) : Handler(looper) {

    companion object{
        val instance: MainThreadHandler= MainThreadHandler(Looper.getMainLooper())
    }

    fun runOnMainThread(runnable: Runnable){
        if (Looper.getMainLooper() == Looper.myLooper()){
            // 当前是主线程
            runnable.run()
        }else{
            // Posting from another thread returns at once, and the runnable executes later on the
            // main thread.
            instance.post(runnable)
        }
    }

    fun runDelayed(runnable: Runnable,delayMillis:Long){
        instance.postDelayed(runnable,delayMillis)
    }

    fun isMainThread():Boolean{
        return Looper.myLooper() == Looper.getMainLooper()
    }

}
