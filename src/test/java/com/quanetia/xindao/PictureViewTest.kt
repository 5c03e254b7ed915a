package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.xindao.entity.PhotoConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PictureViewTest {

    @get:Rule
    val backend = Backend()

    private val pictures = arrayOf<CharSequence>("file:///sdcard/a.jpg", "file:///sdcard/b.jpg")

    @Test
    fun thePicturesShowFromTheChosenOneAndATapCloses() {
        val viewer = open("/picture_view/show_photo") {
            withInt("extras_arg", 1)
            withCharSequenceArray("extras_data", pictures)
        }
        val pager = viewer.findViewById<ViewPager2>(R.id.vp_photo)
        assertEquals(1, pager.currentItem)
        assertEquals("2/2", viewer.findViewById<TextView>(R.id.tv_index).text.toString())
        val pages = pager.getChildAt(0) as RecyclerView
        await { pages.childCount > 0 }
        pages.getChildAt(0).tap()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun savingIsOfferedOnlyWhereTheCallerAllowsItAndNeedsTheLoadedPicture() {
        val mine = open("/picture_view/show_photo") {
            withCharSequenceArray("extras_data", pictures.copyOf(1))
            withParcelable("extras_style", PhotoConfig(canSave = false))
        }
        assertEquals(View.GONE, mine.findViewById<View>(R.id.iv_save).visibility)

        val other = open("/picture_view/show_photo") { withCharSequenceArray("extras_data", pictures) }
        other.findViewById<View>(R.id.iv_save).tap()
        // nothing has been fetched into Fresco's disk cache yet
        assertEquals(other.getString(R.string.picview_not_loaded), lastToast())
    }
}
