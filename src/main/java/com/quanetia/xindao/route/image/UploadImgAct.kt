/*
 * Lets the user pick a gallery picture, copies it into a cache file, uploads it with its measured
 * size and returns the uploaded URL. onCreate opens the picker; onActivityResult does the copy,
 * size read and upload on the IO dispatcher, then shows a toast on failure or sets the
 * "picker_result" result, and finishes in both cases.
 */
package com.quanetia.xindao.route.image

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.api.HttpServiceManager
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.direct
import org.kodein.di.instance
import java.io.File

/** Lets the user pick a picture from the gallery, uploads it and hands back its URL ("picker_result"). */
class UploadImgAct : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, so a recreated activity does not open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled or empty pick finishes without setting a result, so the caller gets
        // RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            finish()
            return
        }
        lifecycleScope.launch {
            // Any failure, such as no stream, an upload error or a response without a URL, becomes
            // null.
            val url = runCatching {
                withContext(Dispatchers.IO) {
                    // The same cache file is overwritten by each upload.
                    val file = File(cacheDir, "upload_avatar.jpg")
                    contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                    // Only the bounds are decoded, so width and height are known without loading
                    // the pixels.
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeFile(file.path, bounds)
                    getAppKodein().direct.instance<HttpServiceManager>().commonService
                        .uploadPicture(1, "jpg", bounds.outWidth, bounds.outHeight, mapOf("picture" to file)).data?.url
                }
            }.getOrNull()
            if (url == null) {
                ToastUtils.showText("图片上传失败")
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("picker_result", url))
            }
            finish()
        }
    }
}
