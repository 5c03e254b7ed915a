package com.quanetia.xindao.screenshot

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.route.InitProvider

/**
 * 截屏分享 (/feature_share/init): while a screen of the app is in front, a screenshot taken of it is
 * offered for sharing through the system share sheet.
 */
@Route(path = "/feature_share/init")
class ScreenshotShareInit : InitProvider() {

    private var detector: ScreenshotDetector? = null
    private var host: Activity? = null

    override fun onResume(activity: Activity) {
        if (activity !is FragmentActivity || activity === host) return
        detector?.stopShot()
        host = activity
        detector = ScreenshotDetector.create(activity).apply { observeShot { offerShare(activity, it) } }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity !== host) return
        detector?.stopShot()
        detector = null
        host = null
    }

    private fun offerShare(activity: Activity, path: String) {
        if (activity.isFinishing) return
        // a screen in the background shows nothing; a started one may be only paused, as when the storage
        // permission it asked for comes back before its resume
        if ((activity as? FragmentActivity)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) != true) return
        BaseDialog(
            activity,
            content = activity.getString(R.string.screenshot_share_offer),
            leftText = activity.getString(R.string.cancel),
            rightText = activity.getString(R.string.screenshot_share),
            onClickRight = { share(activity, path) }
        ).show()
    }

    private fun share(activity: Activity, path: String) {
        // the picture as the media store holds it: other apps may read a content uri, not a file path
        val uri = activity.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.ImageColumns._ID),
            MediaStore.Images.ImageColumns.DATA + "=?", arrayOf(path), null
        )?.use { if (it.moveToFirst()) ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0)) else null }
            ?: return
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
