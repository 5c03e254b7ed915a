/*
 * A base controller that ties a view to a parent KodeinViewElement and builds its DI container on
 * top of the parent's. Each ViewController hook (initView, bindClickListeners, observeData,
 * initData, onDestroyView, onResumeView) calls a fixed chain of open no-op methods. A subclass
 * overrides whichever of those names it uses. The controller also keeps a lazily made exposure set
 * and a Store for the pop's visibility.
 */
package com.quanetia.xindao.feature.base.ui.vc

import androidx.fragment.app.FragmentManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.alibaba.android.arouter.facade.template.IProvider
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.inflate
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.analyse.AnalyseElement
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.LazyDI
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * @des View 关联 Controller 基类
 */
abstract class BaseViewController : ViewController, KodeinViewElement, DIAware, AnalyseElement, IProvider {

    /**
     * Created on first read of exposedSet, and the same set is returned on every later read, so
     * entries persist.
     */
    private val exSet by lazy { hashSetOf<String>() }

    override val contentInfo: Pair<Int, String?>? = null

    /**
     * Built on first use: extend brings in the parent's bindings first and configureDi then adds
     * this controller's own, so parentElement must resolve by that time.
     */
    override val di: LazyDI = DI.lazy {
        extend(parentElement.di)
        configureDi(this)
    }

    /**
     * Runs inside the DI builder after the parent container is extended, so bindings added here
     * sit on top of the inherited ones.
     */
    open fun configureDi(builder: DI.MainBuilder) {

    }

    /**
     * Throws ClassCastException if the parent is not a KodeinViewElement.
     */
    override val parentElement: KodeinViewElement
        get() = getParent() as KodeinViewElement

    override fun init(context: Context) {

    }

    // Other names under which the controllers take the hooks of ViewController; each hook runs
    // its other names in this order.
    /** Reads the controller's arguments, first of all hooks. */
    open fun loadArguments() {}

    open fun onCreated() {}

    open fun onActivityCreated() {}

    open fun onViewCreated() {}

    open fun initViews() {}

    open fun setupViews() {}

    open fun setupRecyclerView() {}

    open fun onViewReady() {}

    open fun onInitView() {}

    open fun onInitViews() {}

    open fun onCreateContent() {}

    open fun addItemViews() {}

    open fun bindViews() {}

    open fun onBindView() {}

    open fun bindListeners() {}

    open fun initListener() {}

    open fun initListeners() {}

    open fun onInitListener() {}

    open fun onBindEvents() {}

    open fun bindObservers() {}

    open fun observeViewModel() {}

    open fun bindViewModel() {}

    open fun initObservers() {}

    open fun observeArticle() {}

    open fun onInitialize() {}

    open fun bindData() {}

    open fun onInitData() {}

    open fun loadData() {}

    open fun onBindData() {}

    /** A step's cat plays its animation (the login info steps). */
    open fun playCatAnimation() {}

    /**
     * Starts false, so the pop stays hidden until a step sets it.
     */
    private val popVisible by lazy { Store(false) }

    /** Whether the step's speech pop shows. */
    fun popVisibility(): Store<Boolean> = popVisible

    /** The empty state: the controller's view stays hidden until it has content. */
    fun showEmpty() = hide()

    fun hideEmpty() = show()

    open fun onRelease() {}

    open fun releaseListeners() {}

    open fun unbindViews() {}

    open fun onResume() {}

    /**
     * Fourteen hooks run in this order: argument and creation hooks first, then view binding
     * (bindViews, onBindView), then setup and content hooks ending with addItemViews.
     */
    override fun initView() {
        loadArguments(); onCreated(); onActivityCreated(); onViewCreated(); initViews(); bindViews(); onBindView()
        setupViews(); setupRecyclerView(); onViewReady(); onInitView(); onInitViews(); onCreateContent(); addItemViews()
    }

    override fun bindClickListeners() {
        // Five listener hooks run in this fixed order.
        bindListeners(); initListener(); onBindEvents(); initListeners(); onInitListener()
    }

    override fun observeData() {
        // Six hooks run in order, with onInitialize last, after every observer hook.
        bindObservers(); observeViewModel(); bindViewModel(); initObservers(); observeArticle(); onInitialize()
    }

    override fun initData() {
        // Four data hooks run in order, with loadData before onBindData.
        bindData(); onInitData(); loadData(); onBindData()
    }

    override fun onDestroyView() {
        // Releases resources first, then listeners, then view references.
        onRelease(); releaseListeners(); unbindViews()
    }

    override fun onResumeView() = onResume()

    /**
     * Inflates the layout with the root activity, so parent.rootActivity must be available during
     * construction.
     */
    constructor(parent: KodeinViewElement, @LayoutRes layoutResId: Int, controllerId: String = "")
            : this(parent, layoutResId.inflate(parent.rootActivity), controllerId)

    constructor(parent: KodeinViewElement, view: View, controllerId: String = "")
            : super(parent, view, controllerId)

    /** Keeps the root view hidden until [show]. */
    fun initRootView() {
        // GONE also frees the view's layout space, so the hidden controller takes no room.
        rootView.visibility = View.GONE
    }

    open fun putAllArgs(args: Bundle) {
        // Keys already in the arguments are overwritten by the values in args.
        getArguments().putAll(args)
    }

    /** The fragment manager of the activity the controller lives in. */
    val childFragmentManager: FragmentManager
        get() = rootActivity.supportFragmentManager

    /**
     * -1 for every controller that does not override it.
     */
    override val pageId: Int
        get() = -1

    override val requestId: String?
        get() = null

    override val exposedSet: MutableSet<String>
        get() = exSet

}
