/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists app stores. Tapping
 * one opens this app's page in that store through openMarketApp and closes the dialog, while
 * cancelling reports USER_CANCEL to onFail.
 */
package com.quanetia.appstore

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView

import com.quanetia.util.R

/**
 * 唤起应用商店对话框
 * @param [appInfos] 应用市场列表
 * @param [onFail] 打开应用商店失败回调
 * @param [onSuccess] 打开应用商店成功回调
 */
class MarketChooserDialog(
    context: Context,
    private val appInfos: List<MarketAppInfo>,
    private val onSuccess: (() -> Unit)? = null,
    private val onFail: ((AppStoreStatus) -> Unit)? = null
) : Dialog(
    context, R.style.NormalDialog
) {

    private lateinit var mAdapter: MarketAppAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_appstore)
        // Full width, wrapped height, no decor padding and bottom gravity together pin the window
        // along the screen's bottom edge.
        window?.run {
            val lp = attributes
            lp.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            decorView.setPadding(0, 0, 0, 0)
            window?.attributes = lp
            window?.setGravity(Gravity.BOTTOM)
        }

        val recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        mAdapter = MarketAppAdapter(
            R.layout.item_install_market, appInfos
        )
        recyclerView.adapter = mAdapter

        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position).packageName?.run {
                openMarketApp(this, onSuccess, onFail)
                dismiss()
            }
        }

        // dismiss() after a choice does not fire this listener; only a cancel, such as a back
        // press, does, so a choice never also reports USER_CANCEL.
        setOnCancelListener {
            onFail?.invoke(AppStoreStatus.USER_CANCEL)
        }
    }
}
