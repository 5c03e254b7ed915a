/*
 * Shows the dialog that follows a suit purchase, with one of two layouts picked by the integer
 * argument "extras_data" and filled from a ProdSuitBean parsed from the JSON string "extras_arg".
 * onViewReady parses the suit, then binds either its material list plus a preview that merges the
 * user's stored imagery with the suit, or its furniture product list plus a market image.
 * onViewAttached wires the clicks. The use button applies the suit through the view model, opens
 * the decorate route or opens the decoration route, and then dismisses. The nested Provider
 * exposes the dialog under a router path.
 */
package com.quanetia.xindao.imagery

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.parseColorOr
import com.quanetia.ui.isUiAvailable
import com.quanetia.ui.onClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.parseObj
import com.quanetia.util.json.toJson
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.loadSvga
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.imageUrl
import com.quanetia.xindao.route.navigateFromFragment
import com.quanetia.xindao.route.navigateTo
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.ruffian.library.widget.RView

import org.kodein.di.instance

/**
 * Des: 购买套装弹框
 */
class ProdSuitBoughtDialog : BaseDialogFragment() {

    /**
     * Assigned only after a successful parse and read by the use button, so it stays null only
     * when the dialog has already been dismissed.
     */
    private var suitData: ProdSuitBean? = null

    /**
     * 0:意境套装 1:家具套装
     */
    private val suitType by lazy {
        // With no arguments or no key this is 0, so the imagery layout is the default; a value
        // other than 0 or 1 matches no branch, leaving the views unbound and the use button only
        // dismissing.
        arguments?.getInt("extras_data") ?: 0
    }

    private val prodAdapter by lazy { ProdAdapter() }

    private val furnitureAdapter by lazy { FurnitureAdapter() }

    /**
     * imagery数据
     */
    private val imageryStore: Store<UserImageryBean> by getAppKodein().instance("imagery_info")
    /**
     * isDecorating() on this view model decides whether the use button applies the suit in place
     * or navigates to the decorate screen.
     */
    private val viewModel: ImageryDcrVM by lazy { viewModelOwner().getViewModel(ImageryDcrVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_imagery_dialog_bought

    override fun onViewReady(view: View, bundle: Bundle?) {
        super.onViewReady(view, bundle)
        val data = arguments?.getString("extras_arg").parseObj<ProdSuitBean>()
        // When parsing yields null the dialog closes at once, before any view is bound or any
        // click is wired.
        if (data == null) {
            dismissDialogSafely()
            return
        }
        // The argument stays, so a dialog recreated after a configuration change shows the same
        // suit.
        suitData = data
        when (suitType) {
            0 -> {
                // 意境
                requireView().findViewById<TextView>(R.id.tv_name).text = data.name
                requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = prodAdapter
                prodAdapter.setList(data.list)
                requireView().findViewById<ImageView>(R.id.iv_furniture).makeGone()
                requireView().findViewById<DcrImageryView>(R.id.dcr_imagery).makeVisible()
                // The preview is the user's stored imagery with each material slot replaced by the
                // suit's material of the same type; it receives null when either list is null or
                // empty.
                requireView().findViewById<DcrImageryView>(R.id.dcr_imagery)
                    .setElements(mergeMaterials(imageryStore.value?.list, data.list))

                // The first material of type 5 supplies the background: its bgColor fills the
                // view, and its first image loads as SVGA when isAnim is set, otherwise as a
                // static image sized to the screen width.
                val bg = data.list?.firstOrNull { it.type == 5 }
                if (bg != null) {
                    requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background).makeVisible()
                    requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background).setBackgroundColor(
                        bg.bgColor.parseColorOr()
                    )

                    bg.list?.firstOrNull()?.let { img ->
                        if (img.isAnim) {
                            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background).loadSvga(img.dynamicImg)
                        } else {
                            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background).loadFallback {
                                loadImage(
                                    img.img.imageUrl(screenWidth())
                                )
                            }
                        }
                    }
                } else {
                    requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background).makeGone()
                }
            }
            // The furniture layout hides both imagery views and shows the suit's market image
            // instead.
            1 -> {
                // 家具
                requireView().findViewById<TextView>(R.id.tv_name).text = data.name
                requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = furnitureAdapter
                furnitureAdapter.setList(data.productList)
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background).makeGone()
                requireView().findViewById<DcrImageryView>(R.id.dcr_imagery).makeGone()
                requireView().findViewById<ImageView>(R.id.iv_furniture).makeVisible()
                requireView().findViewById<ImageView>(R.id.iv_furniture)
                    .loadImage(data.marketImg)
            }
        }
    }

    private fun mergeMaterials(
        source: List<ImageryMaterialBean>?,
        target: List<ImageryMaterialBean>?
    ): List<ImageryElementBean>? {
        // Example: stored types [1, 2, 5] and suit types [2, 5] give [stored 1, suit 2, suit 5]; a
        // suit type absent from the stored list is dropped, because the map runs over the stored
        // list.
        return if (source.isNullOrEmpty() || target.isNullOrEmpty()) {
            null
        } else {
            val result = source.map { sph ->
                target.firstOrNull { it.type == sph.type } ?: sph
            }
            collectElements(result)
        }
    }

    private fun collectElements(materials: List<ImageryMaterialBean>): List<ImageryElementBean> {
        val result = mutableListOf<ImageryElementBean>()
        // Each eye element gets its material's type written onto the element object itself (0 when
        // the type is null), including elements that the mood filter then drops.
        materials.forEach { sph ->
            val eyeElements = sph.allEyesElement?.mapNotNullTo(mutableListOf()) { element ->
                element.type = sph.type ?: 0
                // Only elements with no moodTag survive, so an eye material whose elements are
                // [tagged, untagged A, untagged B] contributes A alone.
                element.takeIf { it.moodTag == null }
            }
            // Eye materials add just the first of their mood-free eye elements; other materials
            // add their own elements.
            if (sph.isEyes) {
                eyeElements?.firstOrNull()?.let { result.add(it) }
            } else {
                // Type 5 is skipped here because onViewReady draws the background separately; the
                // isEyes branch is checked first, so an eye material is never skipped by this
                // line.
                if (sph.type == 5) return@forEach
                sph.elements?.let { result.addAll(it) }
            }
        }
        return result
    }

    override fun onViewAttached(view: View, bundle: Bundle?) {
        super.onViewAttached(view, bundle)
        // Any tap on the root area outside the content closes the dialog.
        requireView().findViewById<ConstraintLayout>(R.id.cls_root).setOnClickListener {
            dismissDialogSafely()
        }
        // Swallow clicks so they don't reach the root's dismiss handler
        requireView().findViewById<ImageView>(R.id.iv_title).setOnClickListener {
        }
        requireView().findViewById<RView>(R.id.iv_content).setOnClickListener {
        }
        requireView().findViewById<Button>(R.id.btn_use).onClick {
            // The dismiss below runs whether or not this check passes, so every tap on the button
            // closes the dialog.
            if (isUiAvailable()) {
                when (suitType) {
                    0 -> {
                        // An empty or null material list shows a toast instead of applying or
                        // navigating, and the dialog is still dismissed.
                        if (suitData?.list.isNullOrEmpty()) {
                            ToastUtils.showToast("套装列表获取失败")
                        } else {
                            // 佩戴
                            if (viewModel.isDecorating()) {
                                viewModel.applySuit(suitData?.list)
                            } else {
                                // 意境布置
                                navigateFromFragment("/imagery/decorate") {
                                    withString("extras_data", suitData.toJson())
                                }
                            }
                        }
                    }
                    1 -> {
                        navigateTo("/decoration/main")
                    }
                }
            }
            dismissDialogSafely()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dim amount is set on the dialog's window, darkening the screen behind it to 70
        // percent.
        return Dialog(requireContext(), R.style.CustomFillDialog).apply {
            window?.apply {
                setDimAmount(0.7f)
            }
        }
    }

    /**
     * The router creates the dialog through this provider, which hands it the ProdSuitBoughtDialog
     * class.
     */
    @Route(path = "/imagery/suitBoughtDialog")
    class Provider : SimpleDialogFragmentProvider<ProdSuitBoughtDialog>(ProdSuitBoughtDialog::class.java)

    private class FurnitureAdapter :
        BaseQuickAdapter<FurnitureBean, BaseViewHolder>(R.layout.mdr_imagery_item_suit_bought) {

        /**
         * The 64dp size is converted to pixels on first bind, then used to request icons at that
         * size.
         */
        private val iconSize by lazy { 64.dpToPxRounded() }
        override fun convert(holder: BaseViewHolder, item: FurnitureBean) {
            holder.getView<ImageView>(R.id.iv_icon)
                .loadImage(item.product?.validIcon.imageUrl(iconSize))
            holder.setText(R.id.tv_name, item.product?.name)
        }
    }

    private class ProdAdapter :
        BaseQuickAdapter<ImageryMaterialBean, BaseViewHolder>(R.layout.mdr_imagery_item_suit_bought) {

        private val iconSize by lazy { 64.dpToPxRounded() }
        /**
         * Suit materials share the item layout and icon size with the furniture list; only the
         * icon and name sources differ.
         */
        override fun convert(holder: BaseViewHolder, item: ImageryMaterialBean) {
            holder.getView<ImageView>(R.id.iv_icon).loadImage(item.icon.imageUrl(iconSize))
            holder.setText(R.id.tv_name, item.name)
        }
    }
}
