/*
 * Shows an entry icon that opens the activities main screen, driven by the view model's entryData.
 * onInitData requests the data, and the observer shows and loads the icon only when hasActivity is
 * 1; otherwise it hides it. The click handler checks the same flag before it routes. Provider
 * builds this controller for its route path.
 */
package com.quanetia.xindao.activities

import android.os.Bundle
import android.widget.ImageView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.ui.canClick
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizeImageUrl
import com.quanetia.xindao.route.path.ActivityRoutes
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.trackClick
import com.quanetia.cookielib.arch.view.ViewElement

class ActivityEntryVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_activities_frag_entry) {


    /**
     * Created on first access and shared by the click handler, the observer and onInitData.
     */
    private val viewModel by lazy {
        getViewModel(EntryVM::class.java)
    }

    override fun initViews() {
        super.initViews()
        root.findViewById<ImageView>(R.id.iv_entry).bindClick(click = {
            if (!canClick()) {
                return@bindClick
            }
            if (viewModel.entryData.value?.hasActivity != 1) {
                return@bindClick
            }
            ActivityRoutes.openMainActivity(activity, viewModel.entryData.value?.id)

            trackClick("GMH0089")
        })
    }

    /**
     * 入口图标宽度
     */
    private val iconWidth: Int by lazy {
        // Computed once; the icon URL is resized to this pixel width.
        dpToPxRounded(120)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        observe(viewModel.entryData) {
            // Only the value 1 shows the icon; null data or any other value makes it gone.
            if (it?.hasActivity == 1) {
                root.findViewById<ImageView>(R.id.iv_entry).makeVisible()
                root.findViewById<ImageView>(R.id.iv_entry).loadImage(it.icon.resizeImageUrl(iconWidth))
            } else {
                root.findViewById<ImageView>(R.id.iv_entry).makeGone()
            }
        }
    }

    override fun onInitData() {
        super.onInitData()
        // The result reaches the observer registered in observeViewModel.
        viewModel.requestData()
    }

    @Route(path = "/activities/entry")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController {
            // The parent must be a KodeinViewElement, or the cast throws; route args are copied in
            // before the controller is returned.
            return ActivityEntryVC(parent as KodeinViewElement).apply {
                putAllArgs(args)
            }
        }
    }


}
