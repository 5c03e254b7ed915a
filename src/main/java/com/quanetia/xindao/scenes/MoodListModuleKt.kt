/*
 * Registers MyMoodViewModel as a Kodein singleton, so each container importing this module hands
 * out one shared instance.
 */
package com.quanetia.xindao.scenes

import com.quanetia.xindao.scenes.moodList.MyMoodViewModel
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

const val MOOD_LIST_MODULE = "Mood_LIST_MODULE"
val moodListModule = DI.Module(MOOD_LIST_MODULE) {
    bind<MyMoodViewModel>() with singleton { MyMoodViewModel() }
}
