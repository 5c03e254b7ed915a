/*
 * Shows a mood report's summary text, three score rows and a share button inside a view controller
 * hosted by a ViewModelHost. bindData subscribes to the host's ReportVM: reportMeta fills the
 * summary and scores, while mState decides which of the score rows, the empty view and the share
 * icon are visible. initView picks the share icon's image from a persisted flag and wires its
 * click to set that flag, then open a routed share dialog carrying the report's share URL. The
 * flag lives both in lastShared and in KeyValueStorage under one key, and the click handler writes
 * both.
 */
package com.quanetia.xindao.moodreport

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.hideView
import com.quanetia.cookielib.invisibleView
import com.quanetia.cookielib.showView
import com.quanetia.cookielib.subscribe
import com.quanetia.storage.KeyValueStorage
import com.quanetia.ui.bindClick
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.share.ShareWebInfo
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.dialog.DialogUtils
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.moodreport.widget.ScoreItemView
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.util.EventTracker

class ContentVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_mood_report_vc_content) {

    /**
     * Fetched lazily, so the view model is taken from the parent host on first use instead of
     * during construction.
     */
    private val reportVm: ReportVM by lazy {
        parent.getViewModel(ReportVM::class.java)
    }

    /**
     * Read once at construction; after that only the click handler changes it.
     */
    private var lastShared: Boolean = KeyValueStorage.get("week_report_last_share", false)

    override fun bindData() {
        // A null meta clears the summary and passes null scores to all three rows, each row
        // getting its fixed index 1 to 3.
        subscribe(reportVm.reportMeta) {
            root.findViewById<AppCompatTextView>(R.id.tv_content_desc).text = it?.summary
            root.findViewById<ScoreItemView>(R.id.pb_score_positive).bindData(
                1,
                it?.positiveScore
            )
            root.findViewById<ScoreItemView>(R.id.pb_score_negative).bindData(
                2,
                it?.pressureScore
            )
            root.findViewById<ScoreItemView>(R.id.pb_score_adjust).bindData(
                3,
                it?.adjustScore
            )
        }

        // Of all mState branches, only the last one with hasData() true shows the three score
        // rows and hides the empty view.
        subscribe(reportVm.mState) {
                // State 1 makes the share icon invisible, keeping its layout space, while state 2
                // removes it with hideView. With no data, state 1 also overwrites the summary with
                // a placeholder, and whichever of the two subscriptions writes tv_content_desc
                // last decides the text shown.
                if (it == 1) {
                    if (reportVm.hasData()) {
                        root.findViewById<TextView>(R.id.tv_score_empty).showView()
                        root.findViewById<AssetsSVGAImageView>(R.id.iv_share).invisibleView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_positive).hideView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_negative).hideView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_adjust).hideView()
                    } else {
                        root.findViewById<TextView>(R.id.tv_score_empty).showView()
                        root.findViewById<AssetsSVGAImageView>(R.id.iv_share).invisibleView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_positive).hideView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_negative).hideView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_adjust).hideView()
                        root.findViewById<AppCompatTextView>(R.id.tv_content_desc).text =
                            "报告生成中，12:00即可阅读"
                    }
                } else if (it == 2) {
                    root.findViewById<TextView>(R.id.tv_score_empty).showView()
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_share).hideView()
                    root.findViewById<ScoreItemView>(R.id.pb_score_positive).hideView()
                    root.findViewById<ScoreItemView>(R.id.pb_score_negative).hideView()
                    root.findViewById<ScoreItemView>(R.id.pb_score_adjust).hideView()
                } else {
                    // Any state value other than 1 or 2 lands here.
                    if (!reportVm.hasData()) {
                        root.findViewById<TextView>(R.id.tv_score_empty).showView()
                        root.findViewById<AssetsSVGAImageView>(R.id.iv_share).invisibleView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_positive).hideView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_negative).hideView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_adjust).hideView()
                    } else {
                        root.findViewById<TextView>(R.id.tv_score_empty).hideView()
                        root.findViewById<AssetsSVGAImageView>(R.id.iv_share).invisibleView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_positive).showView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_negative).showView()
                        root.findViewById<ScoreItemView>(R.id.pb_score_adjust).showView()
                    }
                }
        }
    }

    override fun initView() {
        // Once a share has been recorded, a static drawable replaces the animated SVGA asset.
        if (lastShared) {
            root.findViewById<AssetsSVGAImageView>(R.id.iv_share).setImageResource(R.drawable.ic_report_share)
        } else {
            root.findViewById<AssetsSVGAImageView>(R.id.iv_share).loadAsset("report/ic_share.svga")
        }
        root.findViewById<AssetsSVGAImageView>(R.id.iv_share).bindClick {
            // The flag is saved and the icon swapped before the URL check, so a first tap marks it
            // shared even when no dialog can open.
            if (!lastShared) {
                lastShared = true
                KeyValueStorage.put("week_report_last_share", lastShared)
                root.findViewById<AssetsSVGAImageView>(R.id.iv_share).setImageResource(R.drawable.ic_report_share)
            }
            // A missing meta or a null shareUrl ends the click here, with no dialog and no
            // tracking event.
            val url = reportVm.reportMeta.value?.shareUrl ?: return@bindClick

            val info = ShareWebInfo(
                title = "你知道我上周是什么心情吗？",
                content = "这是我的情绪分析报告，只想和你分享",
                webUrl = url
            )
            val path = "/mood_report/share_dialog"
            // The routed object must be a DialogFragmentProvider and the created object a
            // DialogFragment; any other route target makes these casts throw ClassCastException.
            val factory: ParentOwnerFactory =
                ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
            // The builder block fills the arguments passed to the factory: the share info, a
            // dialog title and a fixed code string.
            val dialog = factory.create(hostContext()) {
                putParcelable("share_info", info)
                putString("share_title", "你愿意分享内心的人，应该是最重要的吧")
                putString("share_static", "XQC0021")
            } as DialogFragment
            // Shown through the child fragment manager, tagged with the dialog's class name.
            dialog.show(childFragmentManager, dialog.javaClass.name)

            // Tracked only after the dialog is shown, so taps without a share URL record nothing.
            EventTracker.track("XQC0020")
        }
    }
}
