/*
 * Asks for the read-external-storage permission once the fragment is created and hands the answer
 * to the callback, so the callback must be set before the result comes back; while it is null, the
 * answer is dropped.
 */
package com.quanetia.xindao.screenshot

import android.Manifest
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * 隐藏的 Fragment：添加后申请读取外部存储权限，结果（是否授予）交给 callback
 */
class ScreenshotDelegateFragment : Fragment() {

    private var callback: ((Boolean) -> Unit)? = null

    /**
     * Registered as a field so the launcher exists before the fragment reaches onCreate, where it
     * is launched.
     */
    private val permissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            callback?.invoke(granted)
        }

    fun setCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 恢复重建时不再重复申请
        if (savedInstanceState == null) {
            permissionRequest.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
