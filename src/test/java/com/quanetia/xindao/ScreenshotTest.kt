/*
 * Tests the screenshot sharing offer. A ContentProvider registered under the media authority plays
 * the phone's media store, and pictureSaved inserts a picture row into it while home is in front;
 * the insert notifies observers of the content URI. Each test then searches the shown dialogs for
 * the offer by its text. A picture under a screenshots folder brings the offer, whose right button
 * starts a share chooser carrying the row's URI. A camera photo brings none.
 */
package com.quanetia.xindao

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Point
import android.net.Uri
import android.provider.MediaStore.Images.ImageColumns
import android.provider.MediaStore.Images.Media
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScreenshotTest {

    @get:Rule
    val backend = Backend()

    /** The system's media store: the pictures saved on the phone, in the order they came. */
    class MediaStoreProvider : ContentProvider() {
        // Each row follows the order of COLUMNS; a row's id is its 1-based place in insertion
        // order.
        private val rows = ArrayList<Array<Any?>>()
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(COLUMNS).apply {
                // Projection and order are ignored. With a selection, only rows whose DATA equals
                // the first argument come back, so a selection needs non-null args.
                rows.filter { selection == null || it[1] == args!![0] }.forEach { addRow(it) }
            }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // The first insert gets id 1, which the sharing test expects in the stream URI.
            val id = rows.size + 1L
            // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, both taken from the same
            // clock.
            rows.add(arrayOf(id, values!!.getAsString(ImageColumns.DATA), System.currentTimeMillis(), System.currentTimeMillis() / 1000,
                values.getAsInteger(ImageColumns.WIDTH), values.getAsInteger(ImageColumns.HEIGHT)))
            // Without this notification, an observer on the media URI would not learn of the new
            // picture.
            context!!.contentResolver.notifyChange(uri, null)
            return ContentUris.withAppendedId(uri, id)
        }
        // Delete and update change nothing and report 0 rows.
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            val COLUMNS = arrayOf(ImageColumns._ID, ImageColumns.DATA, ImageColumns.DATE_TAKEN, ImageColumns.DATE_ADDED, ImageColumns.WIDTH, ImageColumns.HEIGHT)
        }
    }

    /** The phone saves a picture of the screen's size under [path] while a screen of the app is in front. */
    private fun pictureSaved(path: String): android.app.Activity {
        // Grants the read permission so the app may query the store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registers the provider under the authority that Media.EXTERNAL_CONTENT_URI uses, so the
        // app's queries and this insert reach it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        backend.login("13900540001")
        val screen = open("/home/app_home")
        // The real display size gives the picture the whole screen's width and height, as a
        // screenshot would have.
        val size = Point().also { screen.windowManager.defaultDisplay.getRealSize(it) }
        screen.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(ImageColumns.DATA, path)
            put(ImageColumns.WIDTH, size.x)
            put(ImageColumns.HEIGHT, size.y)
        })
        await { true }
        return screen
    }

    @Test
    fun aScreenshotOfTheAppIsOfferedForSharing() {
        val screen = pictureSaved("/storage/emulated/0/Pictures/Screenshots/Screenshot_20261215-101010.png")
        // the home's own dialogs (shown as its requests answer) may show after it: the offer is the one with its text
        val offer = ShadowDialog.getShownDialogs().last { "截屏成功，分享给朋友吧" in it.window!!.decorView.texts() }
        val texts = offer.window!!.decorView.texts()
        assertEquals(true, "截屏成功，分享给朋友吧" in texts)
        offer.findViewById<View>(R.id.btn_right).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Id 1 because this test's picture is the only row inserted.
        assertEquals(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 1), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun aPhotoThatIsNoScreenshotOffersNothing() {
        pictureSaved("/storage/emulated/0/DCIM/Camera/IMG_20261215_101010.jpg")
        // the home's own dialogs (shown as its requests answer) may show meanwhile: none is the offer
        assertNull(ShadowDialog.getShownDialogs().firstOrNull { "截屏成功，分享给朋友吧" in it.window!!.decorView.texts() })
    }
}
