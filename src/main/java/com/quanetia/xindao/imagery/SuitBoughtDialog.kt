/*
 * Previews a bought suit in a dialog. A ProdSuitBean is parsed from the "extras_arg" JSON
 * argument, and its materials are laid over the user's current imagery from the store before they
 * are drawn in the DcrImageryView. The type-5 material drives the background view, the other
 * materials fill up to four item views in type order, and the pigment count shows only when it is
 * positive. The use button reads suitData, which onViewReady sets, and either submits the suit
 * through the activity's view model or opens the decorate route.
 */
package com.quanetia.xindao.imagery

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.toColorOrDefault
import com.quanetia.ui.checkLogin
import com.quanetia.ui.onClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.displayImage
import com.quanetia.xindao.feature.image.getImageUrl
import com.quanetia.xindao.imagery.widget.ImageryItemView
import com.quanetia.xindao.route.navigateFromFragment
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

class SuitBoughtDialog : BaseDialogFragment() {

    private val imageryStore: Store<UserImageryBean> by getAppKodein().instance(tag = "imagery_info")

    /**
     * Obtained from the host activity rather than this fragment.
     */
    private val viewModel: ImageryDcrVM by lazy { hostActivity.getViewModel(ImageryDcrVM::class.java) }

    /**
     * Lazy and built with requireView, so first access must come after the view exists. These four
     * slots cap how many suit materials are shown.
     */
    private val itemViews: Array<ImageryItemView> by lazy {
        arrayOf(
            requireView().findViewById(R.id.item1),
            requireView().findViewById(R.id.item2),
            requireView().findViewById(R.id.item3),
            requireView().findViewById(R.id.item4)
        )
    }

    override val layoutId: Int
        get() = R.layout.mdr_imagery_dialog_suit_bought

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.CustomFillDialog).also {
            it.window?.setDimAmount(0.7f)
        }
    }

    private var suitData: ProdSuitBean? = null

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // A missing argument, bad JSON or a thrown exception all leave suit null, which dismisses
        // the dialog before any view is bound.
        val json = arguments?.getString("extras_arg")
        val suit = try {
            GsonHelper.getGson().fromJson(json, ProdSuitBean::class.java)
        } catch (e: Exception) {
            null
        }
        if (suit == null) {
            dismissDialogSafely()
            return
        }
        arguments?.remove("extras_arg")
        suitData = suit
        val dcrView = requireView().findViewById<DcrImageryView>(R.id.dcr_imagery)
        // Yields null, not an empty list, when either the stored imagery or the suit list is null
        // or empty.
        dcrView.setElements(mergeMaterials(imageryStore.value?.list, suit.list))

        // the material of type 5 holds the background
        val background = suit.list?.firstOrNull { it.type == 5 }
        if (background != null) {
            val statusBarView = requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background)
            statusBarView.makeVisible()
            statusBarView.setBackgroundColor(background.bgColor.toColorOrDefault())
            // Only the first image of the background material is used. Animated ones load
            // dynamicImg, and static ones load img sized to the screen width.
            background.list?.firstOrNull()?.also {
                if (it.isAnim) {
                    statusBarView.loadImage(it.dynamicImg)
                } else {
                    statusBarView.loadImageUrl {
                        displayImage(
                            it.img.getImageUrl(screenWidth()))
                    }
                }
            }
        } else {
            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_background).makeGone()
        }

        bindPigment(suitData)
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // A tap on the root dismisses the dialog.
        requireView().findViewById<ConstraintLayout>(R.id.cls_root).setOnClickListener {
            dismissDialogSafely()
        }
        // Empty listeners make the title and back views clickable, so taps on them are consumed
        // and do not reach the dismissing root.
        requireView().findViewById<ImageView>(R.id.iv_title).setOnClickListener { }
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener { }
        val useButton = requireView().findViewById<Button>(R.id.btn_use)
        useButton.onClick {
            if (checkLogin()) {
                val materials = suitData?.list
                if (materials.isNullOrEmpty()) {
                    ToastUtils.showText("套装列表获取失败")
                } else {
                    if (viewModel.isOwned()) {
                        viewModel.submit((suitData?.list))
                    } else {
                        navigateFromFragment("/imagery/decorate") {
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
            // Runs after every tap, whether the user passed the login check, saw the toast,
            // submitted or navigated.
            dismissDialogSafely()
        }
    }

    /**
     * 合并材料
     */
    private fun mergeMaterials(
        source: List<ImageryMaterialBean>?,
        target: List<ImageryMaterialBean>?
    ): List<ImageryElementBean>? {
        // Keeps the source order and swaps in a suit material wherever types match. Example:
        // source types [1,2,3] and target types [2,5] give [source1, target2, source3]. Target
        // type 5 is dropped because no source material has that type.
        if (source.isNullOrEmpty() || target.isNullOrEmpty()) {
            return null
        }
        return source.map { base ->
            target.firstOrNull { suit ->
                suit.type == base.type
            } ?: base
        }.let { buildElements(it) }
    }

    private fun buildElements(materials: List<ImageryMaterialBean>): List<ImageryElementBean> {
        val result = ArrayList<ImageryElementBean>()
        materials.forEach { e ->
            val eye = e.allEyesElement?.mapNotNull {
                // Stamps each eye element with its material's type (null becomes 0) before
                // filtering, so elements with a moodTag are changed too even though they are then
                // discarded.
                it.type = e.type ?: 0
                if (it.moodTag == null) {
                    it
                } else {
                    null
                }
            }
            // An eyes material contributes only its first mood-free eye element. The type-5
            // background contributes nothing, and other materials contribute their own elements.
            if (e.isEyes) {
                eye?.firstOrNull()?.also { result.add(it) }
            } else if (e.type != 5) {
                e.elements?.also { result.addAll(it) }
            }
        }
        return result
    }

    private fun bindPigment(suit: ProdSuitBean?) {
        // Sorting by type makes slot order follow material type, whatever order the suit list
        // arrives in.
        bindSuitItemViews(suit?.list?.sortedBy { it.type })

        // A null suit or null pigment counts as 0 and hides the pigment row.
        val pigment = suit?.pigment ?: 0
        if (pigment > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_pigment).makeVisible()
            requireView().findViewById<TextView>(R.id.tv_pigment).text = "x$pigment"
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_pigment).makeGone()
        }
    }

    private fun bindSuitItemViews(list: List<ImageryMaterialBean>?) {
        // The background is excluded, so the n-th non-background material fills item view n.
        // Materials past the fourth are ignored, and empty slots are hidden with their tag cleared
        // so no stale item stays attached.
        val data = list?.filter { it.type != 5 }
        itemViews.forEachIndexed { index, view ->
            val item = data?.getOrNull(index)
            if (item != null) {
                view.makeVisible()
                view.setTag(R.id.view_value, item)
                view.bind(item, false)
            } else {
                view.setTag(R.id.view_value, null)
                view.makeGone()
            }
        }
    }
}
