/*
 * Runs the user's own resonance mood screen. It embeds an imagery view controller obtained through
 * an ARouter route, shows or hides the add button from LatestResonanceManager's data, and plays
 * SVGA animations picked by RsnMenVM for the current weather. Both view models come from
 * parentOwner(), so fragments under the same owner share their state. Imagery changes reach the
 * embedded controller by replacing its arguments with the imagery serialized as JSON. Back presses
 * and the close icon pop the navigation back stack, and both add icons lead to openMoodEditor.
 */
package com.quanetia.xindao.resonance.frag

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.ViewVisibility
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.ui.onClick
import com.quanetia.util.json.JsonUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.weather.GlobalWeather
import com.quanetia.xindao.navigator.findNavController
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.route.path.MoodRouter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.LatestResonanceManager
import com.quanetia.xindao.route.util.UserManager

class MyRsnMoodFrag : BaseFragment() {

    private val pageVm by lazy { obtainViewModel(parentOwner(), RsnPageVM::class.java) }

    private val menVm by lazy { obtainViewModel(parentOwner(), RsnMenVM::class.java) }

    /**
     * Created on first access, by either attachTo in initView or an imagery emission. The route
     * target is cast to ViewControllerProvider, and the controller it creates gets the current
     * user's id under extras_append.
     */
    private val imageryController: BaseViewController by lazy {
        val viewController = (ARouter.getInstance()
            .build("/imagery/preview_user")
            .navigation() as ViewControllerProvider)
        viewController.create(this) {
            putString("extras_append", UserManager.currentUser()?.id)
        } as BaseViewController
    }

    override fun getLayoutId(): Int = R.layout.mdr_resonance_frag_my_mood

    override fun initData(view: View, bundle: Bundle?) {
        super.initData(view, bundle)
        observe(pageVm.imageryData()) {
            // A null imagery value is ignored, so the controller keeps its previous arguments.
            it?.let { imagery ->
                imageryController.arguments = Bundle().apply {
                    putString("extras_arg", JsonUtils.toJson(imagery))
                }
            }
        }

        // The add button is hidden only when a response exists and hasNearRecordMessage equals 1.
        // A null response, or any other value, shows it.
        observe(LatestResonanceManager.resonanceData()) { resp: LatestResonancesResp? ->
            requireView().findViewById<ImageView>(R.id.btn_pop_add).isVisible =
                !(resp != null && resp.hasNearRecordMessage == 1)
        }

        observe(GlobalWeather.getWeatherPair()) {
            // A null weather pair passes null into weatherType, and the resulting code drives
            // updateWeatherEffects.
            updateWeatherEffects(pageVm.weatherType(it?.curWeather))
        }

        EventTracker.track("GH0001")
    }

    override fun initView(view: View, bundle: Bundle?) {
        super.initView(view, bundle)
        // The callback is tied to this fragment's lifecycle, so the dispatcher removes it when the
        // fragment is destroyed. Because it is created enabled, it consumes every back press while
        // active. The isAdded check keeps it from popping once the fragment is detached.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isAdded) {
                    findNavController().popBackStack()
                }
            }
        })

        // This routes to onBackClick, whose body is empty, so tapping this container has no
        // visible effect.
        requireView().findViewById<ConstraintLayout>(R.id.cls_mm_back)
            .setOnClickListener { onBackClick(it) }
        requireView().findViewById<ImageView>(R.id.iv_mm_close).onClick {
            if (isAdded) {
                findNavController().popBackStack()
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_mm_add_mood)
            .onClick { openMoodEditor() }
        requireView().findViewById<ImageView>(R.id.btn_pop_add).onClick { openMoodEditor() }

        imageryController.attachTo(requireView().findViewById<FrameLayout>(R.id.fl_imagery))
    }

    private fun onBackClick(view: View) {
        // Intentionally does nothing.
    }

    private fun updateWeatherEffects(weather: Int) {
        val self = LatestResonanceManager.resonanceData().value
        // Without a latest resonance id the method returns early. The three animation views then
        // keep whatever the previous call left in them.
        if (self?.id == null) return
        // The id is read from the resonance data again rather than from self. 99 is passed through
        // unchanged together with the weather code.
        val svgaInfo = menVm.coverTripleAt(LatestResonanceManager.resonanceData().value?.id!!, 99, weather)
        // A null result clears the image of each of the three views and then hides them.
        if (svgaInfo == null) {
            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_up)
                .setImageResource(0)
            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_boot)
                .setImageResource(0)
            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_weather)
                .setImageResource(0)
            ViewVisibility.hide(requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_up))
            ViewVisibility.hide(requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_boot))
            ViewVisibility.hide(requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_weather))
        } else {
            ViewVisibility.show(requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_up))
            ViewVisibility.show(requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_boot))
            ViewVisibility.show(requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_weather))
            // The pair is applied crosswise: its second value plays in the up view and its first
            // value plays in the boot view.
            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_up)
                .playAsset(svgaInfo.second)
            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_boot)
                .playAsset(svgaInfo.first)
            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_self_weather)
                .playAsset(if (weather == 1) "resonance/rsn_men_rain.svga" else "resonance/rsn_men_snow.svga")
        }
    }

    private fun openMoodEditor() {
        // The editor is skipped when there is no activity or it is finishing. Otherwise
        // MoodRouter.checkAndRun decides whether openEditor runs.
        activity?.takeUnless { it.isFinishing }?.let {
            MoodRouter.checkAndRun(parentOwner()) {
                MoodRouter.openEditor(activity = activity)
            }
        }
        // This event is tracked on every call, whether or not the editor opened.
        EventTracker.track("GH0002")
    }

}
