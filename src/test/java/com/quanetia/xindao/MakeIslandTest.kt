/*
 * Walks a group owner through the three steps of making an island under Robolectric. It starts
 * from the add button on the home screen. step() finds each step's fragment nested two child
 * managers below the activity's fragments and returns its view once the fragment is resumed. The
 * test first checks that a missing content type is refused. It then picks a content tag, a scene
 * and an age range, and checks them on the confirm step. Finally it checks that the stub backend
 * recorded the island under the owner's number.
 */
package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.quanetia.stub.backend.ImEndpoints
import com.quanetia.xindao.im.make.frag.MakeFirstFrag
import com.quanetia.xindao.im.make.frag.MakeSecondFrag
import com.quanetia.xindao.im.make.frag.MakeThirdFrag
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MakeIslandTest {

    @get:Rule
    val backend = Backend()

    /**
     * Searches only fragments exactly two levels below the activity's own (grandchildren), so a T
     * placed at another depth is never found. A fragment that exists but is not yet resumed does
     * not count as reached.
     */
    private inline fun <reified T : Fragment> FragmentActivity.step(): View {
        val find = { supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<T>().firstOrNull() }
        await { find()?.isResumed == true }
        return find()!!.requireView()
    }

    @Test
    fun aGroupOwnerMakesAnIslandFromTheDiscoverPlusButton() {
        // The number is logged in before ImEndpoints.owner is applied to it, and again afterwards,
        // so the home screen opens with the session taken after that call.
        backend.login("13900290001")
        ImEndpoints.owner(backend.server, "13900290001")
        backend.login("13900290001")
        val home = open("/home/app_home")
        val add = { home.findViewById<View>(R.id.iv_menu_add) }
        await { add()?.visibility == View.VISIBLE }
        add().tap()

        val first = home.step<MakeFirstFrag>()
        first.findViewById<EditText>(R.id.et_name).setText("晚安故事会")
        first.findViewById<View>(R.id.btn_next).tap()
        // Tapping next with only a name given must be refused with this toast, before any tag or
        // scene is chosen.
        assertEquals("请选择浮岛内容类型", lastToast())
        val tags = first.findViewById<ViewGroup>(R.id.vp_content_tag)
        val scenes = first.findViewById<ViewGroup>(R.id.rv_env)
        await { tags.childCount == 2 && scenes.childCount == 2 }
        // Index 1 among the two tags is the one the confirm step later shows as its content type.
        tags.getChildAt(1).tap()
        scenes.getChildAt(0).tap()
        first.findViewById<View>(R.id.btn_next).tap()

        val second = home.step<MakeSecondFrag>()
        val ages = second.findViewById<ViewGroup>(R.id.flex_ages)
        await { ages.childCount == 4 }
        assertEquals(listOf("13岁以下", "16-22岁", "23-30岁", "39岁以上"), ages.texts())
        // Index 1 in the age list above is "16-22岁", which is the single age the confirm step is
        // expected to show.
        ages.getChildAt(1).tap()
        second.findViewById<View>(R.id.btn_build).tap()

        // the confirm step shows the ages and the content tag chosen
        val third = home.step<MakeThirdFrag>()
        assertEquals(listOf("16-22岁"), third.findViewById<View>(R.id.ll_ages).texts())
        assertEquals(listOf("读书"), third.findViewById<View>(R.id.fl_type).texts())
        third.findViewById<View>(R.id.btn_confirm).tap()
        // The stub backend must end up holding exactly one island for this owner, with the name
        // typed in the first step.
        await { ImEndpoints.made(backend.server, "13900290001") == listOf("晚安故事会") }
    }
}
