/*
 * Checks that turning off the private-sail switch on the sail settings screen, opened through a
 * push deep link, reaches the server's sail config and leaves the other switches as they were. The
 * test then opens the screen a second time to show that it reads the saved value back.
 */
package com.quanetia.xindao

import android.widget.CompoundButton
import app.api2.SailApi
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SailTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun turningOffPrivateSailsIsKeptAndShownNextTime() {
        backend.login("13900050011")
        open("/home/app_home")
        val settings = openedByPush("xindao://jumpPage/sail/setting")
        val privateSail = settings.findViewById<CompoundButton>(R.id.sw_private_sail)
        // Waiting for the switch to load as on means the tap turns it off and does not race the
        // screen's own load.
        await { privateSail.isChecked }
        privateSail.tap()
        // Reads the config fresh from the server on each call, blocking, so the awaits below poll
        // it.
        val conf = { runBlocking { getAppKodein().direct.instance<SailApi>().getSailConfig() }.data!! }
        await { conf().privateSail == 0 }
        // the other switches keep their values
        assertEquals(1, conf().teamSail)

        val again = openedByPush("xindao://jumpPage/sail/setting")
        // The team switch coming on marks that the second screen has loaded its config, before the
        // private one is read.
        await { again.findViewById<CompoundButton>(R.id.sw_team_sail).isChecked }
        assertFalse(again.findViewById<CompoundButton>(R.id.sw_private_sail).isChecked)
    }
}
