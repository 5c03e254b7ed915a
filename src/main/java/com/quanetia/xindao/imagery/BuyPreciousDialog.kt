/*
 * Shows one imagery material for purchase or exchange, previews it on a shared imagery view and
 * hands the purchase to TryImageryVM. initView parses the material from the "extras_arg" JSON
 * argument and fills the name, price, title and text. It also observes dcrVM's elements, loading
 * and user data and tryVM's detail, so the preview is rebuilt whenever any of them changes, and it
 * requests the detail and, if none are cached, the elements. initData wires the buttons. A
 * successful buy posts a buy-result event and closes the dialog, and failure code 13101 routes to
 * a balance-related dialog; clicks do nothing while the material is null.
 */
package com.quanetia.xindao.imagery

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.cookielib.ViewVisibility
import com.quanetia.ui.ClickBinder
import com.quanetia.util.DimenUtils
import com.quanetia.util.ToastUtil
import com.quanetia.util.json.JsonUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.utils.ContextUtils
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.feature.image.resizeImageUrl
import com.quanetia.xindao.route.event.ImageryEvent
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.EventTracker
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BuyPreciousDialog : BaseDialogFragment() {

    /**
     * Obtained through LiveDataBinder with hostActivity rather than this dialog, while tryVM comes
     * from this dialog's getViewModel.
     */
    private val dcrVM: ImageryDcrVM by lazy {
        LiveDataBinder.viewModel(hostActivity, ImageryDcrVM::class.java)
    }
    private val tryVM: TryImageryVM by lazy {
        getViewModel(TryImageryVM::class.java)
    }
    /**
     * Flag used only by filterElements so that the material's list is inserted once per call; each
     * call resets it to false first.
     */
    private val moodTag: AtomicBoolean by lazy {
        AtomicBoolean()
    }

    /**
     * Null until initView parses the arguments. tryVM.imageryDetail later replaces it, and the
     * buy, filter and background code always read the current value.
     */
    private var material: ImageryMaterialBean? = null

    /**
     * Turns a type code into the noun for the title; null and any code outside 1 to 5 get the same
     * label as 3.
     */
    private fun partName(part: Int?): String {
        return when (part) {
            1 -> "头发"
            2 -> "眼睛"
            3 -> "心之衣"
            4 -> "头套"
            5 -> "背景"
            else -> "心之衣"
        }
    }

    /**
     * Null when there are no arguments, and Bundle.getInt gives 0 when the key is absent; only 1
     * hides the title, price and both buttons.
     */
    private val styleArg get() = arguments?.getInt("extras_style")

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            ContextUtils.closeDialog(this)
        }
        ClickBinder.click(requireView().findViewById<Button>(R.id.btn_buy)) {
            if (material == null) {
                return@click
            }
            // On success, rarityLevel 2 only shows a toast, while other levels open the router
            // found at "/recharge/router". Both then post (true, material) on the buy-result
            // event, close the dialog and track the material's type.
            tryVM.buy(material!!, {
                if (material?.rarityLevel == 2) {
                    ToastUtil.show("兑换成功")
                } else {
                    val path = "/recharge/router"
                    val router = if (path.isEmpty()) {
                        null
                    } else {
                        ARouter.getInstance().build(path).navigation() as IFurnitureRouter
                    }
                    router!!.open()
                }
                ImageryEvent.buyResult().post(true to material!!)
                ContextUtils.closeDialog(this)
                EventTracker.event("HZ0008") {
                    put("type", material?.type.toString())
                }
            }, { code, result ->
                if (ClickBinder.isAlive(this) && code == 13101) {
                    // Reached only while the dialog is alive and the code is 13101; any other code
                    // leaves the dialog open and shows nothing.
                    if (material?.rarityLevel == 2) {
                        ToastUtil.show("你的小云星不足")
                    } else {
                        // With no result a dialog is made from "/furniture/nonbalance_dialog".
                        // Otherwise the result is serialized into "extras_arg" for the
                        // "/recharge/lackBalance" dialog, which is shown only if it is a
                        // BaseDialogFragment.
                        if (result == null) {
                            val path = "/furniture/nonbalance_dialog"
                            val provider = if (path.isEmpty()) {
                                null
                            } else {
                                ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
                            }
                            (provider!!.create(requireActivity()) as BaseDialogFragment)
                                .showDialog(requireActivity())
                        } else {
                            val path = "/recharge/lackBalance"
                            val factory = if (path.isEmpty()) {
                                null
                            } else {
                                ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
                            }
                            factory!!.create(hostActivity) {
                                putString("extras_arg", JsonUtils.toJson(result))
                            }.let {
                                if (it is BaseDialogFragment) {
                                    it.showDialog(hostActivity)
                                }
                            }
                        }
                    }
                    ContextUtils.closeDialog(this)
                }
            })
        }
    }

    /**
     * Uses the CustomFillDialog style and dims the screen behind to 70%.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.CustomFillDialog).apply {
            window?.setDimAmount(0.7f)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        val json = arguments?.getString("extras_arg")
        // A parse failure becomes null, so initView returns at the next check with the views
        // unfilled.
        material = try {
            JsonUtils.fromJson<ImageryMaterialBean>(json)
        } catch (e: Exception) {
            null
        }
        if (material == null) {
            return
        }
        // After removal, a later initView on the same arguments finds no JSON and returns early.
        arguments?.remove("extras_arg")
        // Loading is cleared unless the type is 4 and loading is already true. For example, type 4
        // with loading false gives true != false and calls setLoading(false), while type 3 with
        // loading null also calls it.
        if ((material?.type == 4) != dcrVM.loadingData.value) {
            dcrVM.setLoading(false)
        }
        ImageLoader.load(requireView().findViewById<ImageView>(R.id.iv_icon),
            material?.icon.resizeImageUrl(DimenUtils.dp(64)))
        requireView().findViewById<TextView>(R.id.tv_name).text = material?.name
        requireView().findViewById<TextImageSizeView>(R.id.tv_price).text = material?.virtualCoin?.toString()
        val buyString = if (material?.rarityLevel == 2) {
            "兑换"
        } else {
            "购买"
        }
        requireView().findViewById<TextView>(R.id.tv_title).text = "要${buyString}这个${partName(material?.type)}吗？"
        // Type 5 shows the elements unchanged; other types update only when the material has a
        // list, merged by filterElements.
        LiveDataBinder.observe(this, dcrVM.elementsData) {
            if (material?.type == 5) {
                setElements(it)
            } else {
                if (!material?.list.isNullOrEmpty()) {
                    setElements(filterElements(it))
                }
            }
        }
        LiveDataBinder.observe(this, dcrVM.loadingData) {
            requireView().findViewById<DcrImageryView>(R.id.dcr_imagery).setLoading(it)
        }
        // A type 5 material previews its own background; any other shows the user's current
        // bgMaterial.
        LiveDataBinder.observe(this, dcrVM.userData) {
            if (material?.type == 5) {
                showBackground(material)
            } else {
                showBackground(it?.bgMaterial)
            }
        }
        // The fetched detail replaces material and the preview is rebuilt from cached elements. An
        // empty list is safe here because filterElements then returns the elements as given.
        LiveDataBinder.observe(this, tryVM.imageryDetail) {
            material = it
            val elements = dcrVM.elementsData.value
            if (!elements.isNullOrEmpty()) {
                if (material?.type == 5) {
                    setElements(elements)
                } else {
                    setElements(filterElements(elements))
                }
            }
        }
        // The text box is hidden when there is no text; otherwise the text is typed out by
        // showText.
        if (material?.text.isNullOrEmpty()) {
            requireView().findViewById<ScrollView>(R.id.srl_text).visibility = View.GONE
        } else {
            requireView().findViewById<ScrollView>(R.id.srl_text).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_brif)
                .let { showText(material?.text!!, it) }
        }
        // Elements are requested only when none are cached in dcrVM.
        tryVM.loadDetail(material!!)
        if (dcrVM.elementsData.value.isNullOrEmpty()) {
            dcrVM.loadElements()
        }
        // Rarity 2 gets a 27dp star icon and rarity 1 a 20dp shell icon; any other level leaves
        // the price without an icon.
        if (material?.rarityLevel == 2) {
            val balance = ContextCompat.getDrawable(hostActivity, R.drawable.ic_balance_star)
            val bounds = DimenUtils.dp(27)
            balance?.setBounds(0, 0, bounds, bounds)
            requireView().findViewById<TextImageSizeView>(R.id.tv_price).setCompoundDrawables(balance, null, null, null)
        } else if (material?.rarityLevel == 1) {
            val shell = ContextCompat.getDrawable(hostActivity, R.drawable.ic_treasure_shell_home)
            val bounds = DimenUtils.dp(20)
            shell?.setBounds(0, 0, bounds, bounds)
            requireView().findViewById<TextImageSizeView>(R.id.tv_price).setCompoundDrawables(shell, null, null, null)
        }
        if (styleArg == 1) {
            ViewVisibility.hide(requireView().findViewById<TextView>(R.id.tv_title))
            ViewVisibility.hide(requireView().findViewById<Button>(R.id.btn_cancel))
            ViewVisibility.hide(requireView().findViewById<Button>(R.id.btn_buy))
            ViewVisibility.hide(requireView().findViewById<TextImageSizeView>(R.id.tv_price))
        }
    }

    private var lastLineCount = 0

    private var textJob: Job? = null

    // Types the text out one character at a time, scrolling down once it grows past three lines.
    private fun showText(text: String, view: TextView) {
        // Cancelling the previous job keeps two typing runs from writing into the same view at
        // once.
        val length = text.length
        lastLineCount = 0
        textJob?.cancel()
        textJob = lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                view.text = ""
            }
            // Pacing is 210 ms then 120 ms per character, so 10 characters take about 1410 ms.
            delay(210)
            val sb = StringBuilder()
            for (i in 0 until length) {
                sb.append(text[i].toString())
                withContext(Dispatchers.Main) {
                    view.text = sb
                }
                delay(120)
                // Scrolls to the bottom only once per new line count above three, not after every
                // character.
                if (view.lineCount > 3 && lastLineCount != view.lineCount) {
                    lastLineCount = view.lineCount
                    withContext(Dispatchers.Main) {
                        requireView().findViewById<ScrollView>(R.id.srl_text).fullScroll(View.FOCUS_DOWN)
                    }
                }
            }
        }
    }

    /**
     * Returns the input as is when the elements or the material's list are null or empty.
     * Otherwise elements of the material's type are replaced by the material's list items that
     * have no moodTag or match the current mood tag id, and each item's type is overwritten.
     * Example: elements [A type 3, B type 2, C type 3], material type 3 with list [X untagged, Y
     * tag 7], current tag 5 gives [X, B].
     */
    private fun filterElements(elements: List<ImageryElementBean>?) : List<ImageryElementBean>? {
        if (elements.isNullOrEmpty() || material?.list.isNullOrEmpty()) {
            return elements
        }
        moodTag.set(false)
        val list = mutableListOf<ImageryElementBean>()
        for (element in elements) {
            if (material?.type == element.type) {
                // The material's list is added only at the first matching element of each call;
                // later matches in the same call add nothing for that type.
                if (!moodTag.getAndSet(true)) {
                    val tag = dcrVM.moodTagData.value
                    material?.list?.forEach {
                        it.type = material?.type!!
                        if (it.moodTag == null || it.moodTag?.id == tag?.id) {
                            list.add(it)
                        }
                    }
                }
            } else {
                list.add(element)
            }
        }
        return list
    }

    private fun setElements(elements : List<ImageryElementBean>?) {
        requireView().findViewById<DcrImageryView>(R.id.dcr_imagery).setElements(elements)
    }

    /**
     * Does nothing for null. It paints bgColor, then uses only the first list item: an animated
     * item plays dynamicImg as SVGA, any other loads img sized to the screen width, and an empty
     * list leaves just the colour.
     */
    private fun showBackground(material: ImageryMaterialBean?) {
        material ?: return
        requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background)
            .setBackgroundColor(LiveDataBinder.toColor(material.bgColor))
        material.list?.firstOrNull()?.let {
            if (it.isAnim) {
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background).playSvga(it.dynamicImg)
            } else {
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background).loadImageUrl {
                    ImageLoader.display(this,
                        it.img.resizeImageUrl(screenWidth()))
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_imagery_dialog_buy_precious

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Found by route path; the caller's bundle becomes the arguments, so it must hold the material
     * JSON under "extras_arg" and may hold "extras_style".
     */
    @Route(path = "/imagery/precious_dialog")
    class Provider : DialogFragmentProvider() {

        override fun createFragment(parent: Context, args: Bundle): DialogFragment {
            return BuyPreciousDialog().apply {
                arguments = args
            }
        }
    }

}
