/*
 * Runs two membership flows under Robolectric against the Backend rule's server. In the first, a
 * membership that has already ended brings up the expiry reminder once the splash hands over to
 * the home, and the reminder's button opens the page of paid records. In the second, an admin
 * message of type 36 sent while the home shows brings up the reward dialog with its gift. Every
 * step waits with await for the UI to show the expected state before reading views, because the
 * screens fill in from server answers.
 */
package com.quanetia.xindao

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.ImEndpoints
import com.quanetia.stub.backend.StoreEndpoints
import com.quanetia.util.SpUtils
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.direct
import org.kodein.di.instance
import com.quanetia.xindao.splash.SplashAct
import com.quanetia.xindao.vip.ExpiredTipsDialog
import com.quanetia.xindao.vip.VipRewardDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VipTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun anEndedMembershipIsRemindedAtStartAndItsRecordsOpenFromThere() {
        backend.login("13900400011")
        // The time given lies one minute in the past, and the test expects the membership to read
        // as ended from it when the app starts.
        StoreEndpoints.of(backend.server).memberPaid("13900400011", "月度会员", "18", System.currentTimeMillis() - 60_000)
        SpUtils.put("key_first_install", false)
        val home = started {
            Robolectric.buildActivity(SplashAct::class.java).setup()
            // the reminder reads the balance that the first screen asks for: the home resumes after it came
            await { getAppKodein().direct.instance<Store<BalanceAmount>>("user_balance").value?.memberEndTimestamp != null }
            // Runs the main looper 2.5 seconds ahead so that delayed posts run; started gives back
            // the activity the block ends up showing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        }
        // This is a lambda rather than a value, because the dialog is added later: each call looks
        // it up again and gives null until the fragment has a view.
        val tips = { home.supportFragmentManager.fragments.filterIsInstance<ExpiredTipsDialog>().firstOrNull()?.view }
        await { tips() != null }
        assertEquals("你的会员已过期，会员特权已暂停", tips()!!.findViewById<TextView>(R.id.tv_tips).text.toString())
        // Tapping the reminder's OK button starts the records page, and started returns it.
        val page = started { tips()!!.findViewById<View>(R.id.btn_ok).tap() }
        val list = page.findViewById<RecyclerView>(R.id.rv_record)
        // Exactly one row is expected, for the single payment made above.
        await { list.childCount == 1 }
        assertEquals("月度会员", list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        // The price "18" shows with the ¥ sign added in front.
        assertEquals("¥18", list.getChildAt(0).findViewById<TextView>(R.id.tv_price).text.toString())
    }

    @Test
    fun aMembershipRewardSentWhileTheHomeShowsOpensItsGifts() {
        val home = backend.imHome("13900400012")
        // The message has type 36 and a memberRewardBody with one given product named 海螺灯, and the
        // dialog is expected to show that product's name.
        ImEndpoints.adminSend(backend.server, "13900400012",
            mapOf("type" to 36, "memberRewardBody" to mapOf("gives" to listOf(mapOf("product" to mapOf("name" to "海螺灯"))))))
        val reward = { home.supportFragmentManager.fragments.filterIsInstance<VipRewardDialog>().firstOrNull()?.view }
        await { reward() != null }
        assertEquals("海螺灯", reward()!!.findViewById<TextView>(R.id.item_name).text.toString())
    }
}
