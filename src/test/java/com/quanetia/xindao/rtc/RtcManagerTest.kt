/*
 * Checks that resuming keeps the room that joinRoom entered. It runs under a plain Application, so
 * the app's own start-up does not run.
 */
package com.quanetia.xindao.rtc

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RtcManagerTest {

    /**
     * RtcManager is reached as a single object, so the room is left after each test.
     */
    @After
    fun leave() = RtcManager.leaveRoom(null)

    @Test
    fun resumingTheRoomKeepsTheUserInIt() {
        RtcManager.joinRoom("1001", 1)
        RtcManager.resumeRoom()
        assertEquals("1001", RtcManager.getCurRoomId())
    }
}
