/*
 * A bottom dialog that shows the mood recommendation layout and is closed from its back control.
 * The nested Provider registers it with ARouter under its path, so other modules open it by path.
 */
package com.quanetia.xindao.homediary

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import kotlinx.android.synthetic.main.mdr_homediary_dialog_mood_rc.*

class DiaryRcDialog : BaseBottomDialog() {

    override val layoutId: Int
        get() = R.layout.mdr_homediary_dialog_mood_rc

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        click_back.setOnClickListener {
            dismissDialogSafely()
        }
    }

    @Route(path = "/home_diary/moodRecommend")
    class Provider : SimpleDialogFragmentProvider<DiaryRcDialog>(DiaryRcDialog::class.java)
}
