/*
 * Holds two furniture sources, a shop list fetched here and an owned list shared through the app
 * container, and cuts them into per-page, per-category lists that screens observe. loadList
 * fetches both from furnitureService, and shop entries whose product id matches an owned item are
 * swapped for the owned bean. Observers on the two stores rebuild the category tabs. refreshList
 * then filters a source into a cached list keyed by buildKey, and either emits index-level diffs
 * or pushes the whole list. Seen furniture ids are kept in a comma-joined saved value.
 */
package com.quanetia.xindao.furniture

import androidx.collection.ArrayMap
import com.quanetia.cookielib.isReviewMode
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.storage.loadValue
import com.quanetia.storage.saveValue
import com.quanetia.xindao.decoration.defaultBedroomFloor
import com.quanetia.xindao.decoration.defaultBedroomWall
import com.quanetia.xindao.decoration.defaultCanteenFloor
import com.quanetia.xindao.decoration.defaultCanteenWall
import com.quanetia.xindao.decoration.defaultFloorCategory
import com.quanetia.xindao.decoration.defaultLivingFloor
import com.quanetia.xindao.decoration.defaultLivingWall
import com.quanetia.xindao.decoration.defaultWallCategory
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.furniture.FurnitureCategory
import com.quanetia.xindao.entity.furniture.InstallSite
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.resource.kitty.KittyResourceLookup
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider2
import org.kodein.di.instance

class FurnitureListVM : BaseViewModel() {

    val inviteStat: Store<Int> by getAppKodein().instance(tag = "invite_stat")

    /**
     * 是否存在商店家具套装
     */
    private var hasSuit:Boolean = false

    /**
     * 是否存在商店家具推荐套装
     */
    private var hasRecommendSuit: Boolean = false

    /**
     * 商店家具列表
     */
    private val shopList: Store<MutableList<FurnitureBean>> = Store()

    /**
     * 背包的家具列表
     */
    private val myFurniture: Store<List<FurnitureBean>> by getAppKodein().instance(tag = "my_furniture")

    /**
     * 商店页面不同家具所属的 Category 列表
     */
    val shopCategory: Store<List<FurnitureCategory>> = Store()

    /**
     * 背包页面不同家具所属的 Category 列表
     */
    val repoCategory: Store<List<FurnitureCategory>> = Store()


    /**
     * 至今位置最新使用的已经见过的家具id
     */
    val meetIds: HashSet<String> = HashSet()

    /**
     * 已经被记住的商品
     */
    val readEvent = BaseLiveEvent<String>()


    // 某一组的 列表
    // key: pageType + "#" + categoryId
    private val categoryList = ArrayMap<String, MutableList<FurnitureBean>>()

    // 某一组的 数据
    // key: pageType + "#" + categoryId
    private val categoryStore = ArrayMap<String, Store<MutableList<FurnitureBean>>>()

    // 需要更新的数据 key: pageType + "#" + categoryId
    val diffListEvent = BaseLiveEvent<Pair<String, ArrayMap<Int, FurnitureBean>>>()

    /**
     * 当前所在的页面
     */
    val resumePage = Store(PageType.PAGE_SHOP)

    fun getCurrentPage() = resumePage.value

    init {
        // Restores the ids that addMeetId saved as one comma-joined string.
        meetIds.addAll(loadValue("furniture_has_meet", "").split(","))

        // 记录商店商品和背包商品的数据，更正 ids.
        observe(this, myFurniture) {
            // An owned-list change re-merges the shop list, so shop entries the user already owns
            // show the owned bean. This also covers a shop response that arrives before the owned
            // list.
            val list = shopList.value
            if (!list.isNullOrEmpty()) {
                mergeProducts(list, it)
            }

            val catelogyList = loadCategories(PageType.PAGE_OWNER)
            // Owner tabs are replaced only when the tab count changes, so a change of categories
            // that keeps the same count leaves the old tabs in place.
            if ((repoCategory.value?.size ?: 0) != catelogyList.size) {
                repoCategory.update(catelogyList)
            }
        }

        observe(this, shopList) {
            // Shop tabs are built only once, while none exist yet. This later sort also moves the
            // prepended recommend tab to wherever its weight puts it.
            if (shopCategory.value.isNullOrEmpty()) {
                val catelogyList = loadCategories(PageType.PAGE_SHOP)
                shopCategory.update(catelogyList.sortedWith(compareBy { it.weight }))
            }
        }
    }

    /**
     * Returns the same cached list for a page and category every time, creating it on first use;
     * refreshList clears and refills it in place.
     */
    private fun ensureList(
        type: PageType,
        category: Int?
    ): MutableList<FurnitureBean> {
        val key = buildKey(type, category)
        var list = categoryList[key]
        if (list == null) {
            list = ArrayList()
            categoryList[key] = list
        }
        return list
    }

    private fun loadCategories(type: PageType): List<FurnitureCategory> {
        val furnitureBeans = when (type) {
            PageType.PAGE_OWNER -> myFurniture.value
            PageType.PAGE_SHOP -> shopList.value
        }

        val result = when (type) {
            PageType.PAGE_OWNER -> buildCategories(furnitureBeans)
            PageType.PAGE_SHOP -> buildCategories(furnitureBeans, true)
        }
        return result
    }

    // 查找安装在指定场景的墙纸
    private fun findWallBean(list: MutableList<FurnitureBean>, scene: Int): FurnitureBean? {
        // Category 7 holds walls and category 8 floors. A bean counts as installed in a scene when
        // its site has a non-empty id and its first scene id equals that scene.
        return list.firstOrNull { it.category?.id == 7 && !it.installedSite?.id.isNullOrEmpty() && it.sceneIdList?.firstOrNull() == scene }
    }

    // 查找安装在指定场景的地板
    private fun findFloorBean(list: MutableList<FurnitureBean>, scene: Int): FurnitureBean? {
        return list.firstOrNull { it.category?.id == 8 && !it.installedSite?.id.isNullOrEmpty() && it.sceneIdList?.firstOrNull() == scene }
    }

    /**
     * 商品列表合并
     */
    private fun mergeProducts(
        list: MutableList<FurnitureBean>,
        myList: List<FurnitureBean>?
    ) {
        // With no owned items the shop list is pushed unchanged, so shopList observers still fire.
        if (myList.isNullOrEmpty()) {
            shopList.update(list)
            return
        }
        // Replaces entries in place by matching product id, and null ids match each other.
        // Example: shop [A, B] with owned [B'] becomes [A, B'].
        list.forEachIndexed { index, furnitureBean ->
            val match = myList.firstOrNull { it.product?.id == furnitureBean.product?.id }
            if (match != null) {
                list[index] = match
            }
        }
        shopList.update(list)
    }

    /**
     * Floor sites use type 0 and wall sites use type 1; both take the scene's resource id and the
     * current server time.
     */
    private fun createFloorSite(id: String, scene: Int) =
        InstallSite(
            id = id,
            sceneId = scene,
            resourceId = KittyResourceLookup.instance.resourceFor(scene),
            type = 0,
            updated = "1",
            serverTime = getTimeProvider2().serverTime
        )

    /**
     * 构建分类列表
     */
    private fun buildCategories(
        list: List<FurnitureBean>?,
        shop: Boolean = false
    ): MutableList<FurnitureCategory> {
        // Keeps the first category seen for each id, in list order, before sorting.
        val result = mutableListOf<FurnitureCategory>()
        val seen = hashSetOf<Int>()
        list?.forEachIndexed { _, bean ->
            val cate = bean.category
            if (cate != null && seen.add(cate.id)) {
                result.add(cate)
            }
        }

        // Example: owned items in categories 3 and 7 give [-1 all, 3, 7 (sorted by weight),
        // default floor], because the default wall or floor tab is appended after the sort, only
        // when that id is absent.
        if (result.size > 1) {
            result.sortWith(compareBy { it.weight })
        }
        // On the shop page the recommend tab (id -2) appears only when the last shop response
        // flagged a recommended suit. Its title depends on review mode.
        if (shop) {
            if (hasRecommendSuit) {
                result.add(
                    0, FurnitureCategory(
                        -2,
                        if (isReviewMode()) {
                            "最新"
                        } else {
                            "推荐"
                        }
                    )
                )
            }
        } else {
            result.add(0, FurnitureCategory(-1, "全部"))
            if (seen.add(7)) {
                result.add(defaultWallCategory)
            }
            if (seen.add(8)) {
                result.add(defaultFloorCategory)
            }
        }
        return result
    }

    private fun addDecorations(newList: MutableList<FurnitureBean>, category: Int?) {
        when (category) {
            7 -> { //墙纸
                // A LivingWall0 entry means the defaults are already in the list, so they are not
                // added twice.
                val livingBean = newList.firstOrNull {
                    it.category?.id == 7 && it.product?.id == "LivingWall0"
                }
                if (livingBean != null) {
                    return
                }

                // Each default wall is marked installed only when no other wall is installed in
                // its scene. Example: a wall installed in scene 2 leaves the canteen default
                // uninstalled, while the living and bedroom defaults get new sites.
                val wallLiving = findWallBean(newList, 1)
                defaultLivingWall.apply {
                    installedSite = if (wallLiving != null) {
                        null
                    } else {
                        createWallSite("LivingWall0", 1)
                    }

                    newList.add(this)
                }

                val wallCanteen = findWallBean(newList, 2)
                defaultCanteenWall.apply {
                    installedSite = if (wallCanteen != null) {
                        null
                    } else {
                        createWallSite("CanteenWall0", 2)
                    }
                    newList.add(this)
                }

                val wallSleep = findWallBean(newList, 3)
                defaultBedroomWall.apply {
                    installedSite = if (wallSleep != null) {
                        null
                    } else {
                        createWallSite("BedroomWall0", 3)
                    }
                    newList.add(this)
                }

            }
            8 -> { //地板
                val livingBean = newList.firstOrNull {
                    it.category?.id == 8 && it.product?.id == "LivingFloor0"
                }
                if (livingBean != null) {
                    return
                }

                val floorLiving = findFloorBean(newList, 1)
                defaultLivingFloor.apply {
                    installedSite = if (floorLiving != null) {
                        null
                    } else {
                        createFloorSite("LivingFloor0", 1)
                    }
                    newList.add(this)
                }
                val floorCanteen = findFloorBean(newList, 2)
                defaultCanteenFloor.apply {
                    installedSite = if (floorCanteen != null) {
                        null
                    } else {
                        createFloorSite("CanteenFloor0", 2)
                    }
                    newList.add(this)
                }
                val floorSleep = findFloorBean(newList, 3)
                defaultBedroomFloor.apply {
                    installedSite = if (floorSleep != null) {
                        null
                    } else {
                        createFloorSite("BedroomFloor0", 3)
                    }
                    newList.add(this)
                }
            }
        }
    }

    private fun createWallSite(id: String, scene: Int) = InstallSite(
        id = id,
        sceneId = scene,
        resourceId = KittyResourceLookup.instance.resourceFor(scene),
        type = 1,
        updated = "1",
        serverTime = getTimeProvider2().serverTime
    )

    /**
     * 处理开始列表
     */
    fun refreshList(type: PageType, category: Int?) {

        val src = when (type) {
            PageType.PAGE_OWNER -> myFurniture.value
            PageType.PAGE_SHOP -> shopList.value
        }

        val target = ensureList(type, category)

        // Category -1 takes the whole source, -2 takes products flagged recommended, and any other
        // value filters by category id. A null category selects beans whose category id is null.
        val transformed =
            if (category != -1) {
                ArrayList(src?.filter { bean ->
                    if (category == -2) {
                        val product = bean.product
                        product != null && product.recommended.boolValue()
                    } else {
                        bean.category?.id == category
                    }
                } ?: emptyList())
            } else {
                ArrayList(src ?: emptyList())
            }

        // Shop diff path: when the cached list is non-empty and the new list has the same size,
        // items are compared by position. Example: cached [A, B, C] and new [A, B2, C], where B2
        // differs, sends (key, {1: B2}); the category store is not updated on this path.
        if (type == PageType.PAGE_SHOP && target.isNotEmpty() && transformed.size == target.size) {
            val update = ArrayMap<Int, FurnitureBean>()
            target.forEachIndexed { index, furnitureBean ->
                val bean = transformed[index]
                if (bean.diffFrom(furnitureBean)) {
                    update.put(index, bean)
                }
            }
            if (update.isNotEmpty()) {
                diffListEvent.send(buildKey(type, category) to update)
            }

            // 同步目标列表 对比现列列表
            target.clear()
            target.addAll(transformed)
        } else {
            // 默认逻辑

            if (type == PageType.PAGE_OWNER) {
                // Default walls and floors are only added on the owner page, and only for
                // categories 7 and 8.
                addDecorations(transformed, category)
            }

            // 同步目标列表 对比现列列表
            target.clear()
            target.addAll(transformed)

            // 通知数据更新
            getListLiveData(type, category).update(target)
        }
    }

    /**
     * 加载进入商城获得家具的数据
     */
    fun loadList(type: PageType, loading: Boolean = true) {
        if (type == PageType.PAGE_SHOP) {
            // The owned list is fetched first when empty so the shop merge can use it. The two
            // requests are not ordered, and the myFurniture observer re-merges whichever arrives
            // second.
            if (myFurniture.value.isNullOrEmpty()) {
                // 更新背包数据
                loadList(PageType.PAGE_OWNER, false)
            }
            request(
                { furnitureService.getFurnitureShop() },
                {
                    // The suit flags are set before mergeProducts updates shopList, so the
                    // shop-tab observer that builds the categories reads the new flags.
                    hasSuit = it != null && it.hasProductSuit.boolValue()
                    hasRecommendSuit = it != null && it.hasRecommendProductSuit.boolValue()
                    it?.list?.let { lst ->
                        mergeProducts(lst, myFurniture.value)
                    }
                },
                showLoading = loading
            )
        } else if (type == PageType.PAGE_OWNER) {
            // A null response leaves the owned list unchanged.
            request(
                { furnitureService.getBoughtFurniture() },
                {
                    it?.let { lst ->
                        myFurniture.update(lst)
                    }
                },
                showLoading = loading
            )
        }
    }


    /**
     * 获取一个家具列表的 stateLiveData
     */
    fun getListLiveData(type: PageType, category: Int?): Store<MutableList<FurnitureBean>> {
        // Uses the same key as ensureList, creating the store on first request.
        val key = buildKey(type, category)
        var store = categoryStore[key]
        if (store == null) {
            store = Store()
            categoryStore[key] = store
        }
        return store
    }

    fun findMatchingBean(source: FurnitureBean): FurnitureBean {
        // Returns the owned bean with the same product id, or the given bean when there is no
        // owned list or no match.
        val items = myFurniture.value ?: return source
        val pid = source.product?.id
        val matched = items.firstOrNull { it.product?.id == pid }
        return matched ?: source
    }

    /***
     * 获取不同家具列表对应的数据
     */
    fun getStoreFor(type: PageType): Store<*> {
        return when (type) {
            PageType.PAGE_OWNER -> myFurniture
            PageType.PAGE_SHOP -> shopList
        }
    }

    /**
     * 标记此家具为已读
     */
    fun addMeetId(id: String) {
        if (meetIds.contains(id)) {
            return
        }
        meetIds.add(id)
        // Never reduces an empty set, because the id was just added. The saved order follows
        // HashSet iteration order.
        saveValue("furniture_has_meet", meetIds.reduce { acc, s ->
            "$acc,$s"
        })
        readEvent.send(id)
    }


    /**
     * Example: a null category gives the page key followed by "#null".
     */
    fun buildKey(type: PageType, category: Int?): String {
        return type.key + "#" + category
    }

    fun buyProduct(
        bean: FurnitureBean,
        onSuccess: ((code: String) -> Unit)? = null,
        onError: ((code: Int, data: BuyProdResult?) -> Unit)? = null
    ) {
        // Without a product id no request is made and neither callback runs.
        val currency = bean.product?.id
        if (currency != null) {
            request(
                { furnitureService.buyFurniture(currency) },
                {
                    // Reloading the owned list silently makes the myFurniture observer re-merge
                    // the shop list, so the bought item shows as owned.
                    loadList(PageType.PAGE_OWNER, false)
                    onSuccess?.invoke(currency)
                },
                { code, _ ->
                    onError?.invoke(code, null)
                },
                showLoading = false
            )
        }
    }

    fun hasMyFurniture() = !myFurniture.value.isNullOrEmpty()
}
