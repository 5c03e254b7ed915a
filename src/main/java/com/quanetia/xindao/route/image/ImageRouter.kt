package com.quanetia.xindao.route.image

import android.content.Intent
import androidx.fragment.app.Fragment

/** The picture upload screen ([UploadImgAct]): its result (request 514) holds the uploaded picture's URL as "picker_result". */
object ImageRouter {

    const val REQUEST_UPLOAD_IMG = 514

    fun openUploadImgAct(fragment: Fragment) =
        fragment.startActivityForResult(Intent(fragment.requireContext(), UploadImgAct::class.java), REQUEST_UPLOAD_IMG)
}
