package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.stub.backend.MediaEndpoints
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageryTest {

    @get:Rule
    val backend = Backend()

    /** The try-on dialog as the market opens it for a piece not bought yet (style 2 offers to buy). */
    private fun tryOn(host: FragmentActivity, json: String): BaseDialogFragment {
        val dialog = (ARouter.getInstance().build("/imagery/try_dialog").navigation() as DialogFragmentProvider).create(host) {
            putString("extras_arg", json)
            putInt("extras_style", 2)
        } as BaseDialogFragment
        dialog.showFromActivity(host)
        await { dialog.view?.findViewById<TextView>(R.id.tv_name)?.text?.isNotEmpty() == true }
        return dialog
    }

    /** The decorate page, opened from the home's "mine" menu. */
    private fun decorate(): FragmentActivity {
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_mine).tap()
        return started { home.findViewById<View>(R.id.slider_menu_imagery).tap() }
    }

    @Test
    fun aFreePieceIsBoughtFromTheTryOnDialogAndTheDecorationIsSaved() {
        backend.login("13900070001")
        val decorate = decorate()
        val dialog = tryOn(decorate, """{"id":"m101","type":1,"name":"晴空上衣","virtualCoin":0}""")
        dialog.requireView().findViewById<View>(R.id.btn_buy).tap()
        await { lastToast() == "购买成功" }
        assertEquals(setOf("m101"), MediaEndpoints.boughtBy(backend.server, "13900070001"))

        decorate.findViewById<View>(R.id.tv_save).tap()
        await { lastToast() == decorate.getString(R.string.imagery_saved) }
    }

    @Test
    fun aPieceTheShellsDoNotCoverStaysUnboughtAndTheLackOfBalanceIsShown() {
        backend.login("13900070002")
        val decorate = decorate()
        val dialog = tryOn(decorate, """{"id":"m102","type":1,"name":"星河外套","virtualCoin":60}""")
        assertEquals("60", dialog.requireView().findViewById<TextView>(R.id.tv_price).text.toString())
        dialog.requireView().findViewById<View>(R.id.btn_buy).tap()
        await { dialog.isDetached || !dialog.isAdded }
        assertTrue(MediaEndpoints.boughtBy(backend.server, "13900070002").isEmpty())
        assertNotNull(decorate.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "LackBalanceDialog" })
    }
}
