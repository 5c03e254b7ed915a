package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.api2.MoodApi
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.stub.backend.AccountEndpoints
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.report.ReportListDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.userInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportTest {

    @get:Rule
    val backend = Backend()

    private fun FragmentActivity.menu(config: PhotoConfig): View {
        val provider = ARouter.getInstance().build("/mdr_report/dialog_menu").navigation() as DialogFragmentProvider
        val dialog = provider.create(this) { putParcelable("extras_data", config) } as BaseDialogFragment
        dialog.show(this)
        await { dialog.view != null }
        return dialog.requireView()
    }

    @Test
    fun reportingAContentSendsTheReasonAndBlackingItsAuthorListsThem() {
        backend.login("13900090007")
        val author = userInfo!!.uuid!!
        backend.login("13900090008")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val config = PhotoConfig(id = "p9", type = 1, user = author)

        host.menu(config).findViewById<View>(R.id.tv_report).tap()
        val reasons = host.supportFragmentManager.fragments.filterIsInstance<ReportListDialog>().single().requireView().findViewById<ViewGroup>(R.id.ll_reasons)
        reasons.getChildAt(1).tap()
        await { lastToast() == "举报成功，等待核实中" }
        assertEquals(listOf("p9 2 1"), AccountEndpoints.reports(backend.server))

        host.menu(config).findViewById<View>(R.id.tv_black).tap()
        await { lastToast() == "已将Ta加入黑名单" }
        val blacklist = runBlocking { getAppKodein().direct.instance<MoodApi>().getBlacklist().data!! }
        assertEquals(listOf(author), blacklist.map { it.uuid })
    }
}
