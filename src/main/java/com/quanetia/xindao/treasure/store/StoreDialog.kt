/*
 * Shows a full-screen store dialog with two product lists, a countdown, and three balance panels
 * hosted as child fragments. Its StoreVM is taken from the host activity, and LiveData observers
 * push the gift list, the precious list and the countdown text into the views. onViewReady
 * registers the observers before it triggers the first product load and starts the countdown.
 * onViewAttached binds the adapters and click handlers. A buy tap on either list serializes the
 * product to JSON and opens BuyProdDialog as a child dialog.
 */
package com.quanetia.xindao.treasure.store

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.livedata.observer.ValueObserver
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeChange
import com.quanetia.util.json.toJson
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.xindao.entity.island.IslandProdBean
import com.quanetia.xindao.feature.base.ui.dialog.FillDialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showWithTag
import com.quanetia.xindao.feature.base.utils.replaceChildFragment as addChildFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.router.base.FragmentProvider
import com.quanetia.xindao.route.router.base.createFragment
import com.quanetia.xindao.treasure.R
import com.ruffian.library.widget.RView

class StoreDialog : FillDialogFragment() {

    /**
     * The ViewModel is scoped to the host activity rather than to this dialog, so its lists and
     * countdown state belong to the activity.
     */
    private val viewModel: StoreVM by lazy {
        getHostActivity().getViewModel(StoreVM::class.java)
    }

    /**
     * This adapter feeds rv_store2 from preciousList.
     */
    private val pAdapter: StoreProdAdapter by lazy {
        StoreProdAdapter()
    }

    /**
     * This adapter feeds rv_store1 from giftList. It is a separate instance of the same adapter
     * type as pAdapter.
     */
    private val gAdapter: StoreProdAdapter by lazy {
        StoreProdAdapter()
    }

    /**
     * Both adapters share this handler. Items that are not IslandProdBean are ignored, and only
     * the ll_buy view acts.
     */
    private fun onChildClick(adapter: BaseQuickAdapter<*, *>, position: Int, view: View) {
        val prods = adapter.getItem(position) as? IslandProdBean ?: return
        when (view.id) {
            // 购买
            R.id.ll_buy -> {
                // The product travels as a JSON string under "extras_data". Showing it on
                // childFragmentManager ties the buy dialog to this one.
                val bundle = Bundle().apply {
                    putString("extras_data", prods.toJson())
                }
                BuyProdDialog().apply {
                    arguments = bundle
                }.showWithTag(childFragmentManager)
            }
            else -> return
        }
    }

    private fun addFragments() {
        addChildFragment(R.id.frag_starfish) {
            // The starfish and shell panels are resolved by ARouter path. The `as` cast throws if
            // navigation returns anything other than a FragmentProvider.
            val provider = ARouter.getInstance()
                .build("/market/starfishBalanceFrag")
                .navigation() as FragmentProvider
            provider.createFragment(getHostActivity())
        }
        addChildFragment(R.id.frag_shell) {
            val provider = ARouter.getInstance()
                .build("/market/shellBalanceFrag")
                .navigation() as FragmentProvider
            provider.createFragment(getHostActivity())
        }
        addChildFragment(R.id.frag_warmth) {
            WarmthFragment()
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_dialog_store

    override fun onViewReady(view: View, bundle: Bundle?) {
        super.onViewReady(view, bundle)

        // This resets the shared loading state to hidden every time the view is set up.
        viewModel.loadingState.value = LoadingState(LoadingStatus.HIDE)

        addFragments()

        observe(viewModel.giftList) {
            gAdapter.setList(it)
        }
        observe(viewModel.countdownTimeStr) {
            view.findViewById<TextView>(R.id.tv_countdown).text = it
        }
        // Reload the products once the countdown value actually changes
        observeChange(viewModel.nextStoreTime, object : ValueObserver<Long>() {
            override fun onChanged(oldValue: Long?, newValue: Long?) {
                // A transition involving null never reloads. For example, 100 to 200 reloads,
                // while null to 100 or 100 to 100 does not, so the initial load relies on the
                // explicit call below.
                if (oldValue != null && newValue != null && oldValue != newValue) {
                    viewModel.loadProdList()
                }
            }
        })
        observe(viewModel.preciousList) {
            pAdapter.setList(it)
        }
        // The observers are registered first, then the first load runs and the countdown starts.
        viewModel.loadProdList()
        viewModel.startCountdown()
    }

    override fun onViewAttached(view: View, bundle: Bundle?) {
        super.onViewAttached(view, bundle)

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            dismissDialogSafely()
        }

        view.findViewById<ConstraintLayout>(R.id.cls_window).setOnClickListener {
            dismissDialogSafely()
        }

        // These empty listeners make the views clickable, so they consume taps instead of letting
        // them reach the dismissing background.
        view.findViewById<RView>(R.id.v_back).setOnClickListener { }
        view.findViewById<ImageView>(R.id.iv_roof).setOnClickListener { }

        view.findViewById<RecyclerView>(R.id.rv_store1).run {
            adapter = gAdapter
        }

        view.findViewById<RecyclerView>(R.id.rv_store2).run {
            adapter = pAdapter
        }

        // Child views must be registered before the item-child listener fires for them.
        gAdapter.addChildClickViewIds(R.id.ll_buy)
        gAdapter.setOnItemChildClickListener { adapter, view, position ->
            onChildClick(adapter, position, view)
        }
        pAdapter.addChildClickViewIds(R.id.ll_buy)
        pAdapter.setOnItemChildClickListener { adapter, view, position ->
            onChildClick(adapter, position, view)
        }
    }
}
