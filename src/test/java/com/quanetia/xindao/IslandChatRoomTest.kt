package com.quanetia.xindao

import com.quanetia.stub.backend.ImEndpoints
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.route.path.ImRoutePaths
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IslandChatRoomTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aRoomCantBeOpenedBeforeTheImIsSignedIn() {
        backend.login("13900010002")
        ImRoutePaths.navigateToChatRoom(null, GroupBaseInfo("1001", "晚风岛", 1, 2), 1)
        await { lastToast() != null }
        assertEquals("当前网络状况不佳，请刷新重试", lastToast())
        assertTrue(ImEndpoints.members(backend.server, "1001").isEmpty())
    }
}
