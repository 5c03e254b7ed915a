/*
 * Tests the imagery decoration flow. A suit is bought with shells in the market and put on from
 * its bought dialog; the decorate page shows its background colour, and saving stores the suit's
 * parts on the backend. A preview is shown of a bought suit against a seeded current look in the
 * imagery store. In the mine tab's decorate page, a background is picked and saved. Waits read
 * colours and tags from views, and the backend reports what each account wears.
 */
package com.quanetia.xindao

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api2.RechargeService
import com.quanetia.cookielib.livedata.Store
import com.quanetia.stub.backend.MediaEndpoints
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.imagery.ImagerySuitDialog
import com.quanetia.xindao.imagery.ProdSuitBoughtDialog
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecorateTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aSuitBoughtInTheMarketIsPutOnFromItsBoughtDialogAndSaved() {
        backend.login("13900180001")
        // The 60 shells bought here pay for the first suit in the market.
        runBlocking { getAppKodein().direct.instance<RechargeService>().createOrder(3, "shell60", 1) }
        backend.server.completePayments()
        val market = open("/market/main")
        val list = market.findViewById<RecyclerView>(R.id.rv_imagery)
        await { list.childCount >= 3 }
        list.getChildAt(0).tap()
        // single() requires exactly one suit dialog after the row tap and fails otherwise.
        val dialog = market.supportFragmentManager.fragments.filterIsInstance<ImagerySuitDialog>().single()
        dialog.requireView().findViewById<View>(R.id.btn_confirm).tap()
        await { "购买成功" in toasts() }

        // the bought dialog's use button opens the decorate page wearing the suit
        val bought = { market.supportFragmentManager.fragments.filterIsInstance<ProdSuitBoughtDialog>().firstOrNull() }
        await { bought()?.view != null }
        val decorate = started { bought()!!.requireView().findViewById<View>(R.id.btn_use).tap() }
        val background = decorate.findViewById<View>(R.id.fl_background)
        // The background colour comes from the stub's suit data and shows that the suit is worn on
        // the decorate page.
        await { (background.background as? ColorDrawable)?.color == 0xFF88C8E0.toInt() }
        decorate.findViewById<View>(R.id.tv_save).tap()
        await { decorate.getString(R.string.imagery_saved) in toasts() }
        // Both parts of the bought suit are saved as worn, compared as a set, so order does not
        // matter.
        assertEquals(setOf("s101", "s102"), MediaEndpoints.wornBy(backend.server, "13900180001").toSet())
    }

    @Test
    fun aBoughtSuitsPreviewShowsItsOwnPartsAndTheMoodFreeEyes() {
        backend.login("13900180003")
        // Builds an element whose level identifies it in the preview, optionally with a mood tag.
        fun element(level: Float, mood: String? = null) = ImageryElementBean(level = level, width = 100f, height = 100f, moodTag = mood?.let { MoodTagBean(id = it) })
        // Seeds the current look: top m101 at level 1 and eyes e101 at level 2; the preview must
        // not show these levels.
        getAppKodein().direct.instance<Store<UserImageryBean>>("imagery_info").update(UserImageryBean(listOf(
            ImageryMaterialBean(id = "m101", type = 1, list = listOf(element(1f))),
            ImageryMaterialBean(id = "e101", type = 2, list = listOf(element(2f))))))
        // the suit's top has a part worn with a mood; its eyes have a happy pair before the plain one
        val suit = ProdSuitBean(name = "海盐套装", list = listOf(
            ImageryMaterialBean(id = "s111", type = 1, list = listOf(element(11f, "m2"))),
            ImageryMaterialBean(id = "s112", type = 2, list = listOf(element(21f, "m2"), element(22f)))))
        val market = open("/market/main")
        ProdSuitBoughtDialog().apply { arguments = Bundle().apply { putString("extras_arg", suit.toJson()) } }.showDialog(market)
        // Re-read on every call, because the preview's children appear after the dialog lays out.
        val preview = { market.supportFragmentManager.fragments.filterIsInstance<ProdSuitBoughtDialog>().single().requireView().findViewById<ViewGroup>(R.id.dcr_imagery) }
        // Collects the level tag from each preview child; children without that tag are dropped by
        // mapNotNull.
        val levels = { (0 until preview().childCount).mapNotNull { preview().getChildAt(it).getTag(R.id.mdr_dcr_level) }.toSet() }
        await { levels().isNotEmpty() }
        // The result is 11 (the suit's top) and 22 (the plain eyes). The mood-tagged eyes at 21
        // are left out, and so are the worn levels 1 and 2.
        assertEquals(setOf(11f, 22f), levels())
    }

    @Test
    fun aBackgroundPutOnFromItsPageInTheDrawersDecorateIsSaved() {
        backend.login("13900180002")
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_mine).tap()
        val decorate = started { home.findViewById<View>(R.id.slider_menu_imagery).tap() }
        // the first type's page: the free top can be put on, the one for shells not
        val props = { decorate.findViewById<RecyclerView>(R.id.rv_prop_page) }
        // Only children with a v_back view count as prop rows; any other children of the page list
        // are filtered out.
        val rows = { (0 until props().childCount).map { props().getChildAt(it) }.filter { it.findViewById<View>(R.id.v_back) != null } }
        await { rows().size == 2 }
        // The free top's row is enabled and the paid one is not.
        assertEquals(listOf(true, false), rows().map { it.findViewById<View>(R.id.v_back).isEnabled })
        decorate.findViewById<View>(R.id.ll_categories).withText("背景")!!.tap()
        // After the category tap, the list must hold the background rows, including the one titled
        // for the dusk seaside.
        await { rows().size == 2 && "海边黄昏" in props().texts() }
        val row = { rows().first { "海边黄昏" in it.texts() } }
        row().tap()
        await { (decorate.findViewById<View>(R.id.fl_background).background as? ColorDrawable)?.color == 0xFF336699.toInt() }
        // Being selected confirms the row as the one worn, not just previewed.
        await { row().findViewById<View>(R.id.v_back).isSelected }
        decorate.findViewById<View>(R.id.tv_save).tap()
        await { decorate.getString(R.string.imagery_saved) in toasts() }
        // Only the background is saved for this account, as a one-element list.
        assertEquals(listOf("b501"), MediaEndpoints.wornBy(backend.server, "13900180002").toList())
    }
}
