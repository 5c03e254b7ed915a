/*
 * Hosts a swipeable postcard screen whose pages are view controllers chosen by the names in
 * PostcardMainVM.pageNames. Two page controllers come from ARouter providers and one is built
 * locally. The view model's page index and fractional scroll offset drive the tab binding and an
 * observer that fades the floating entry buttons in and out between pages. Incoming intents can
 * switch the page and, when flagged, start the anonymous share flow after a short delay. The three
 * view models are created lazily and shared by the observers and click handlers. An app bar
 * listener keeps one entry button placed just below the bar.
 */
package com.quanetia.xindao.postcard

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.controller.ViewControllerPagerAdapter
import com.quanetia.cookielib.async.SafeRunnable
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.postDelayed
import com.quanetia.ui.initSystemBar
import com.quanetia.ui.setOnClick
import com.quanetia.util.ToastUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.letter.LetterSettingEntity
import com.quanetia.xindao.entity.share.ShareWebInfo
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.pager.bindTabs
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.feature.base.weather.globalWeather2
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showWithTag
import com.quanetia.xindao.feature.thirdshare.BaseShareActivity
import com.quanetia.xindao.feature.views.widgets.bindImage
import com.quanetia.xindao.postcard.ui.PostcardBoxVC
import com.quanetia.xindao.postcard.ui.SnailBubbleVC
import com.quanetia.xindao.resource.kitty.WeatherResources
import com.quanetia.xindao.route.navigateForResult
import com.quanetia.xindao.route.path.LetterRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.route.util.getHomeConfig
import com.quanetia.xindao.route.util.logEvent
import app.state.AppState
import kotlinx.android.synthetic.main.mdr_postcard_act_main.*
import org.kodein.di.instance
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

@Route(path = "/postcard/main")
class PostcardMainAct : BaseShareActivity() {

    /**
     * Built on first access; the pager adapter returns it for every page name it does not match
     * explicitly.
     */
    private val postcardBoxVC by lazy {
        PostcardBoxVC(this)
    }
    /**
     * Resolved through ARouter by path and bound to this activity on first use; the route must
     * yield a ViewControllerProvider, or the first access throws.
     */
    private val letterEntryVC by lazy {
        val provider = if ("/letter/vc/entry".isEmpty()) {
            null
        } else {
            ARouter.getInstance().build("/letter/vc/entry").navigation() as ViewControllerProvider
        }
        provider!!.parentOwner(this)
    }
    /**
     * Same lookup as letterEntryVC, for the posted-letters page.
     */
    private val letterPostedVC by lazy {
        val provider = if ("/letter/vc/posted".isEmpty()) {
            null
        } else {
            ARouter.getInstance().build("/letter/vc/posted").navigation() as ViewControllerProvider
        }
        provider!!.parentOwner(this)
    }
    private val snailBubbleVC by lazy {
        SnailBubbleVC(this)
    }

    private val viewModel by lazy { getViewModel(PostcardMainVM::class.java) }
    private val sortVM by lazy { getViewModel(LetterSortViewModel::class.java) }
    private val boxViewModel by lazy { getViewModel(PostcardBoxVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_postcard_act_main

    override val pageId: Int
        get() = 14

    override val isKodeinRetained: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handles the launching intent; later intents arrive through onNewIntent.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Closes every attached DialogFragment before the new intent can switch pages or open
        // another share dialog.
        supportFragmentManager.fragments.forEach {
            if (it is DialogFragment) {
                it.dismiss()
            }
        }
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // A page name under extras_arg is passed straight to setPage.
        intent?.getStringExtra("extras_arg")?.let { page ->
            viewModel.setPage(page)
        }
        // openWrite is null without an intent and -1 without the extra; only the value 1 starts
        // the share flow.
        val openWrite = intent?.getIntExtra("extras_data", -1)
        if (openWrite == 1){
            // Overwrites the flag on the same Intent object, so handling that object again does
            // not reopen the flow.
            intent?.putExtra("extras_data", -1)
            // Runs 20 ms later through a SafeRunnable tied to this activity; the Boolean result of
            // checkAliasSetting is discarded.
            postDelayed(SafeRunnable(this) {
                checkAliasSetting()
            }, 20)
        }
    }

    override fun setupPager() {
        viewpager.adapter = createPagerAdapter()
        // The lambda runs for each tab with its selected state and picks the title image from the
        // current page name. If pageIndex has no value, index 1 is used, so pageNames[1] decides
        // the title.
        viewpager.bindTabs(
            viewModel,
            null,
            arrayOf(tab_box, tab_letter, tab_letter_posted),
            1,
            owner = this
        ) { selected, view ->
            view.isSelected = selected
            iv_title.setImageResource(
                when (viewModel.pageNames[viewModel.pageIndex.value ?: 1]) {
                    "page_letter" -> R.drawable.ic_postcard_title_receive
                    "page_letter_posted" -> R.drawable.ic_postcard_title_post
                    else -> R.drawable.ic_postcard_title_box
                }
            )
        }

        // Offsets between whole pages crossfade the buttons. At 0.25 the anonymity entry gets (0.5
        // - 0.25) * 2 = 0.5 alpha; at 0.75 the post and worries buttons get (0.75 - 0.5) * 2 =
        // 0.5. Only exact whole offsets reset visibility, and events are logged only at exactly 1
        // or 2.
        observe(viewModel.pageOffset) {
            when (it) {
                1f -> logEvent("XDXX0035")
                2f -> logEvent("XDXX0036")
            }
            // On the first page only the anonymity entry shows, at full alpha.
            if (it == 0f) {
                iv_anonymity_entry.alpha = 1f
                iv_post.makeGone()
                iv_anonymity_entry.makeVisible()
                iv_worries_entry.makeGone()
            } else if (it < 0.5f) {
                iv_anonymity_entry.makeVisible()
                iv_anonymity_entry.alpha = (0.5f - it).coerceAtLeast(0f).coerceAtMost(1f) * 2f
            } else if (it < 1f) {
                iv_post.makeVisible()
                iv_post.alpha = (it - 0.5f).coerceAtLeast(0f).coerceAtMost(1f) * 2f
                iv_worries_entry.makeVisible()
                iv_worries_entry.alpha = (it - 0.5f).coerceAtLeast(0f).coerceAtMost(1f) * 2f
            } else if (it == 1f) {
                iv_post.alpha = 1f
                iv_worries_entry.alpha = 1f
                iv_post.makeVisible()
                iv_anonymity_entry.makeGone()
                iv_worries_entry.makeVisible()
            } else if (it < 1.5f) {
                iv_worries_entry.makeVisible()
                // The worries entry fades out past the middle page; at 1.25 its alpha is (1.5 -
                // 1.25) * 2 = 0.5. Offsets from 1.5 up to 2 change nothing.
                iv_worries_entry.alpha = (1.5f - it).coerceAtLeast(0f).coerceAtMost(1f) * 2f
            } else if (it < 2f) {

            } else if (it == 2f) {
                // On the last page only the post button remains.
                iv_post.alpha = 1f
                iv_post.makeVisible()
                iv_anonymity_entry.makeGone()
                iv_worries_entry.makeGone()
            }
        }

        // Rebinds the beach animation to the SVGA asset and placeholder for the current weather
        // each time it changes.
        observe(globalWeather2) { pair ->
            beach_anim.bindImage(
                true to WeatherResources.weatherSvgaPath(pair.curWeather),
                WeatherResources.holderResId(pair.curWeather)
            )
        }

        observe(sortVM.showSort) {
            if (it) {
                // A one-button notice whose right button does nothing beyond closing.
                BaseDialog(
                    this,
                    title = "亲爱的心岛居民\n你之前的信件已存放在信箱中",
                    rightText = "好的",
                    onClickRight = { }
                ).show()
            }
        }
        // The reject animation plays when the flag is true, not when it is false.
        observe(boxViewModel.rejectAnim) {need ->
            if (need) {
                showRejectAnim()
            }
        }

        // Starts the sort check and the page load once every observer above is registered.
        sortVM.checkShouldSort()
        viewModel.loadPages()
    }

    override fun setupListeners() {
        initSystemBar()

        // A limit of 2 keeps the controllers of all three pages alive, not only the neighbours of
        // the current one.
        viewpager.offscreenPageLimit = 2
        AppState.pageState.post(Pair(6, true))

        snailBubbleVC.attachTo(fl_vc_snail)

        // 邮筒
        iv_post_box.setOnClick {
            viewModel.setPage("page_letter_box")
        }
        iv_back.setOnClick {
            onBackPressedSafely()
        }
        iv_post.setOnClick {
            LetterRouter.openEntryPage(this, 1)
            // The logged event depends on the current page; any index other than 1 or 2 logs
            // nothing.
            when (viewModel.pageIndex.value) {
                1 -> logEvent("XDXX0010")
                2 -> logEvent("JXLB0004")
            }
        }

        btn_letter_setting.setOnClick {
            navigateForResult("/letter_setting/main")
            logEvent("XDXX0015")
        }
        iv_anonymity_entry.setOnClick {
            checkAliasSetting()
        }
        iv_worries_entry.setOnClick {
            LetterRouter.openWorriesEntry(hostActivity(), null)
            logEvent("SXLB0002")
        }
        // The listener removes itself first, so it runs once after the first layout. It places the
        // worries entry at app bar height minus its own height / 1.2. Example: bar 600 px and
        // entry 120 px give a top margin of 500.
        fl_cover.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                fl_cover.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = iv_worries_entry.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin =
                    (appBarLayout.height - layoutParams.height / 1.2f).toInt()
                iv_worries_entry.layoutParams = layoutParams
            }

        })
        setupAppBarListener()
    }

    private fun setupAppBarListener() {
        // Applies the same formula plus verticalOffset, which AppBarLayout reports as zero or
        // negative while collapsing, so the entry moves with the bar. With the values above and an
        // offset of -200, the margin is 300. scrollY skips callbacks whose offset has not changed.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var scrollY = 0
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (scrollY == verticalOffset) return
                scrollY = verticalOffset
                appBarLayout?.let {
                    val layoutParams = iv_worries_entry.layoutParams as FrameLayout.LayoutParams
                    layoutParams.topMargin = (appBarLayout.height -
                            layoutParams.height / 1.2 + verticalOffset).toInt()
                    iv_worries_entry.layoutParams = layoutParams
                }
            }
        })
    }

    private fun showRejectAnim() {
        val cover = fl_cover
        // A full-screen overlay with a semi-transparent background; being clickable and focusable,
        // it takes touches away from the page beneath while the one-loop animation plays.
        val imageView = AssetsSVGAImageView(this).apply {
            isClickable = true
            isFocusable = true
            setBackgroundColor(0xA1000000.toInt())
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            loops = 1
            setSvgaEndListener(SafeRunnable(this@PostcardMainAct) {
                // Reads fl_cover again when the animation ends and removes this overlay, doing
                // nothing if the view is gone.
                val cover = fl_cover ?: return@SafeRunnable
                cover.removeView(this)
            })
            setSvgaAsset("letter/anim_reject_letter.svga")
        }
        cover.addView(imageView)
    }

    private fun checkAliasSetting(): Boolean {
        // needToast is true when the store has no value or receiveAliasLetter is true; in that
        // case the share dialog opens directly and the method returns false.
        val setting by appKodein().instance<Store<LetterSettingEntity>>(tag = "letter_setting")
        val needToast = setting.value?.run {
            receiveAliasLetter.boolValue()
        } ?: true
        if (!needToast) {
            // Otherwise a prompt is shown whose right button queues the share dialog as an action
            // on boxViewModel, and the method returns true.
            val block = {
                boxViewModel.addAction { showShareDialog(this@PostcardMainAct) }
            }
            BaseDialog(
                this,
                title = "匿名来信通道已关闭",
                content = "目前无法收到外部来信\n需要重新打开吗？",
                onClickRight = block
            ).show()
            return true
        }
        showShareDialog(this)
        return false
    }

    private fun showShareDialog(act: PostcardMainAct) {
        // An empty or null share link from the home config shows a toast and stops before any
        // dialog is built.
        val url = getHomeConfig().value.boxShareLink
        if (TextUtils.isEmpty(url)){
            ToastUtils.showText("分享链接错误,请稍后重试")
            return
        }
        val factory = if ("/letter_setting/share".isEmpty()) {
            null
        } else {
            ARouter.getInstance().build("/letter_setting/share").navigation() as DialogFragmentProvider
        }
        // The provider builds the dialog with a ShareWebInfo under extras_arg. Only a
        // BaseDialogFragment result is shown, so any other type is silently dropped.
        val dialog = factory!!.create(act) {
            putParcelable(
                "extras_arg",
                ShareWebInfo(
                    title = "真心话留言箱",
                    content = "平时不敢和我说的，戳这匿名悄悄说，我会认真回复你",
                    webUrl = url
                )
            )
        }
        if (dialog is BaseDialogFragment) {
            dialog.showWithTag(act)
        }
    }

    private fun createPagerAdapter(): ViewControllerPagerAdapter {
        return object : ViewControllerPagerAdapter() {
            /**
             * The page count follows pageNames, so loadPages must fill it before the pager can
             * show pages.
             */
            override fun getCount(): Int {
                return viewModel.pageNames.size
            }

            override fun getController(page: Int, controllerId: String): ViewController {
                // Two page names map to their own lazily built controllers; any other name shares
                // the single postcardBoxVC.
                return when (viewModel.pageNames[page]) {
                    "page_letter" -> letterEntryVC
                    "page_letter_posted" -> letterPostedVC
                    else -> postcardBoxVC
                }
            }
        }
    }

    companion object {
        /**
         * Lets code outside the class open the share dialog for a given activity, since
         * showShareDialog is private.
         */
        fun showShareDialogOf(act: PostcardMainAct) = act.showShareDialog(act)
    }
}
