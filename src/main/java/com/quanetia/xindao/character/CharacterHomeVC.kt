/*
 * Shows the user's character chart, or a test prompt before any test has been taken, using two
 * Stores resolved from the app's DI container. initData observes both stores. User-character
 * changes go through refreshCharacterViews, which swaps the chart and the prompt views. Upgrade
 * info puts an up icon on five trait labels. Taps on the root open the detail page, while the test
 * button and the empty-chart dialog run startTest; the nested Provider builds this controller for
 * its route path.
 */
package com.quanetia.xindao.character

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observeData
import com.quanetia.cookielib.toIntOrDefault
import com.quanetia.storage.putValue
import com.quanetia.ui.clickFast
import com.quanetia.ui.clicks
import com.quanetia.util.dp2px
import com.quanetia.xindao.character.widget.CharacterChartView
import com.quanetia.xindao.entity.sail.CharacterUpgradeInfo
import com.quanetia.xindao.entity.sail.UserCharacterBean
import com.quanetia.xindao.feature.base.dialog.CommonDialog
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.key.StorageKeys
import com.quanetia.xindao.route.navigation
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.appDI
import com.quanetia.xindao.route.util.trackEvent
import host.ViewControllerHost
import org.kodein.di.instance

class CharacterHomeVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_character_vc_home) {

    private val userCharacter: Store<UserCharacterBean> by appDI().instance(tag = "psychometry@user_character")

    private val upgradeCharacter: Store<CharacterUpgradeInfo> by appDI().instance(tag = "psychometry@checked_character")

    /**
     * Bounds are set here because setCompoundDrawables draws a drawable at its existing bounds;
     * without them the icon would have zero size.
     */
    private val upIcon by lazy {
        AppCompatResources.getDrawable(activity, R.drawable.ic_character_up)?.apply {
            setBounds(0, 0, dp2px(21), dp2px(13))
        }
    }

    override fun initData() {
        super.initData()
        observeData(userCharacter) {
            refreshCharacterViews(it)
        }
        // A null upgrade value returns early and leaves the indicators from the previous value in
        // place.
        observeData(upgradeCharacter) { data ->
            data ?: return@observeData
            root.findViewById<TextView>(R.id.tv_mood).apply {
                setTextIndicator(data.emotion > 0, true)
            }
            root.findViewById<TextView>(R.id.tv_action).apply {
                setTextIndicator(data.execution > 0, false)
            }
            root.findViewById<TextView>(R.id.tv_empathy).apply {
                setTextIndicator(data.empathy > 0, false)
            }
            root.findViewById<TextView>(R.id.tv_social).apply {
                setTextIndicator(data.social > 0, false)
            }
            root.findViewById<TextView>(R.id.tv_selfcommunion).apply {
                setTextIndicator(data.selfReflection > 0, false)
            }
        }
        // Renders the store's current value once here as well, so a null value also ends in the
        // chart state.
        refreshCharacterViews(userCharacter.value)
    }

    override fun initView() {
        super.initView()
        root.clicks {
            // Null data ignores the tap; only status 1 opens the detail page, and any other status
            // does nothing.
            userCharacter.value ?: return@clicks
            if (userCharacter.value?.status == 1) {
                RouteNavigator.navigation(this, "/character/detail")
                trackEvent("GRZY0026")
            }
        }
        root.findViewById<Button>(R.id.btn_psychometry).clicks {
            startTest()
        }
        root.findViewById<ImageView>(R.id.iv_chart_empty).clicks {
            // The dialog opens only when clickFast() returns true.
            if (clickFast()) {
                CommonDialog(
                    activity,
                    cancelable = true,
                    onConfirm = { startTest() },
                    canceledOnTouchOutside = true,
                    content = "通过测试\n可以知道你的情绪能力情况哦",
                    textConfirm = "开始测试",
                    hideCancel = true
                ).show()
            }
        }
    }

    private fun startTest() {
        // The later !! reads assume value stays non-null after this check. The stored true flag is
        // keyed by testId converted to Int, with 0 passed as the default.
        userCharacter.value ?: return
        RouteNavigator.openUrl(activity, userCharacter.value!!.testUrl)
        putValue(StorageKeys.testKey(userCharacter.value!!.testId.toIntOrDefault(0)), true)
        trackEvent("GRZY0025")
    }

    private fun refreshCharacterViews(characterBean: UserCharacterBean?) {
        // Only status 0 counts as pre-test; null or any other status shows the chart. Example:
        // status 0 hides the chart but keeps its space, and shows the button and both empty
        // images; status 1 reverses all four.
        val isPrePsychometry = characterBean?.status == 0
        root.findViewById<CharacterChartView>(R.id.chart_character).apply {
            isInvisible = isPrePsychometry
        }
        if (!isPrePsychometry) {
            root.findViewById<CharacterChartView>(R.id.chart_character).setCharacter(characterBean?.characterArr)
        }
        root.findViewById<Button>(R.id.btn_psychometry).apply {
            isVisible = isPrePsychometry
        }
        root.findViewById<ImageView>(R.id.iv_empty).apply {
            isVisible = isPrePsychometry
        }
        root.findViewById<ImageView>(R.id.iv_chart_empty).apply {
            isVisible = isPrePsychometry
        }
    }

    private fun TextView.setTextIndicator(isUp: Boolean, isRightDrawable: Boolean) {
        // Only a positive value shows the icon; isRightDrawable picks the right slot, otherwise
        // the bottom slot is used. Example: emotion 2 puts the icon right of tv_mood, while social
        // 0 clears every compound drawable on tv_social.
        setCompoundDrawables(null, null, if (isRightDrawable && isUp) upIcon else null, if (!isRightDrawable && isUp) upIcon else null)
    }

    @Route(path = "/character/vcHome")
    class Provider : ViewControllerProvider() {
        /**
         * The parent must be a ViewModelHost or the cast throws; route args are copied into the
         * controller's arguments before it is returned.
         */
        override fun provide(parent: ViewControllerHost, args: Bundle): ViewController {
            val controller = CharacterHomeVC(parent as ViewModelHost)
            controller.arguments.putAll(args)
            return controller
        }
    }
}
