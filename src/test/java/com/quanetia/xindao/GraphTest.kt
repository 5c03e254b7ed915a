/*
 * Covers the graph page's collection of six parts and its final reward, with progress read from
 * GraphHomeVM's graphData through LiveDataBinder. graphWithEveryTaskDone logs in and opens the
 * home. It then navigates each of the six parts through the IGraphRouter so their tasks complete,
 * and lets pending work settle. Next it opens the page from its push link and waits until every
 * task reads finished. Claiming the reward goes through an AlertDialog's positive button: before
 * all parts are collected the claim ends in a toast, and after all six it sets rewardReceived to
 * 1.
 */
package com.quanetia.xindao

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.xindao.graph.GraphHomeVM
import com.quanetia.xindao.route.router.IGraphRouter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class GraphTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theFinalRewardWaitsUntilEveryFragmentIsCollected() {
        backend.login("13900040005")
        open("/home/app_home")
        val page = openedByPush("xindao://jumpPage/graph/home")
        // A rewardReceived of 0 means the page's data has loaded with the reward unclaimed, so the
        // tap below acts on loaded data.
        await { LiveDataBinder.sharedViewModel(page, GraphHomeVM::class.java).graphData.value?.rewardReceived == 0 }
        page.findViewById<View>(R.id.iv_reward).tap()
        val claim = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        claim.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        await { "碎片还没有集齐" in toasts() }
    }

    @Test
    fun finishedPartsAreCollectedByTappingThemAndThenTheFinalRewardSucceeds() {
        val page = graphWithEveryTaskDone("13900040006")
        val meta = LiveDataBinder.sharedViewModel(page, GraphHomeVM::class.java).graphData
        for (part in 1..6) {
            // The part fragments are tagged with their number as a string, "1" through "6".
            page.supportFragmentManager.findFragmentByTag("$part")!!.requireView().findViewById<View>(R.id.iv_treasure).tap()
            // fragmentCount must rise by one per tap: after the third tap it reads 3.
            await { meta.value?.fragmentCount == part }
            // Each collection shows the same reward dialog message.
            assertEquals("获得贝壳 x10，心之碎片 x1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        }
        page.findViewById<View>(R.id.iv_reward).tap()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).tap()
        await { meta.value?.rewardReceived == 1 }
        assertEquals("心之衣已领取", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun aCollectWithoutAPartLeavesTheNextTapFreeToCollect() {
        val page = graphWithEveryTaskDone("13900040007")
        val vm = LiveDataBinder.sharedViewModel(page, GraphHomeVM::class.java)
        // A collect call with null must not block later collections. The tap that follows still
        // has to raise fragmentCount to 1.
        vm.collectFragment(null)
        page.supportFragmentManager.findFragmentByTag("1")!!.requireView().findViewById<View>(R.id.iv_treasure).tap()
        await { vm.graphData.value?.fragmentCount == 1 }
    }

    /** The graph page of [phone], opened from its push once the six parts' tasks are done. */
    private fun graphWithEveryTaskDone(phone: String): FragmentActivity {
        backend.login(phone)
        open("/home/app_home")
        val graph = ARouter.getInstance().build("/graph/router").navigation() as IGraphRouter
        (1..6).forEach { graph.navigate(it) }
        // Lets the work started by the six navigations finish before the page opens from the push.
        backend.settle()
        val page = openedByPush("xindao://jumpPage/graph/home")
        // all is also true on an empty list, so an empty list would pass this wait as well.
        await { LiveDataBinder.sharedViewModel(page, GraphHomeVM::class.java).graphData.value?.list?.all { it.taskFinished } == true }
        return page
    }
}
