/*
 * Opens the character detail from a push link while the app home is running, and checks that its
 * list holds exactly two daily challenges in the backend's order.
 */
package com.quanetia.xindao

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CharacterTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theCharacterDetailListsEachTrainingsDailyChallenges() {
        backend.login("13900040004")
        // The home is opened first so the push link is handled with the app's main page already in
        // place.
        open("/home/app_home")
        val list = openedByPush("xindao://jumpPage/character/detail").findViewById<RecyclerView>(R.id.rv_list)
        await { list.childCount == 2 }
        assertEquals(listOf("对陌生人说早安", "十分钟不看手机"),
            (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() })
    }
}
