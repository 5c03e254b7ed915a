/*
 * Builds the furniture list shown on one decoration page for a category and scene, and publishes
 * it through furniturePage. FurniturePageVM reads the shared store of owned items and sorts them
 * into three ordered groups. It appends default walls for category "7" or default floors for
 * category "8", then filters by category and posts the result. A default item gets a new install
 * site only when no owned item of its kind is already installed for that scene.
 */
package com.quanetia.xindao.decoration

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.furniture.InstallSite
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.resource.kitty.DecorationStore
import com.quanetia.xindao.route.util.appDI
import com.quanetia.xindao.route.util.timeProvider

import org.kodein.di.instance

class FurniturePageVM : BaseViewModel() {

    /**
     * Shared store injected under the tag "my_furniture"; if its value is null, the page can hold
     * only default items.
     */
    private val myFurniture by appDI().instance<Store<List<FurnitureBean>>>("my_furniture")
    /**
     * Output store; each call to loadFurnitureByCategory posts one complete list to it.
     */
    val furniturePage: Store<List<FurnitureBean>> = Store()

    fun loadFurnitureByCategory(categoryId: String, scene: Int) {
        //分配三个List用来存放不同的数据
        val checkedUsed = arrayListOf<FurnitureBean>()
        val checkedUnused = arrayListOf<FurnitureBean>()
        val checkedNull = arrayListOf<FurnitureBean>()
        val list = myFurniture.value
        //对所加载的数据进行分类分别放到不同的List中，
        list?.forEach { instance ->
            val hasUsed = instance.hasUsed
            // This is non-null only when scene appears in the item's sceneIdList; items with a
            // null list always fall through to the later branches.
            val sceneId = instance.sceneIdList?.firstOrNull { it == scene }
            when {
                // Branch order matters: any item with hasUsed set goes to checkedNull whatever its
                // scenes, so the scene test only splits unused items.
                !hasUsed && sceneId != null -> {
                    checkedUsed.add(instance)
                }
                !hasUsed -> {
                    checkedUnused.add(instance)
                }
                else -> {
                    checkedNull.add(instance)
                }
            }
        }
        // 用来调整一下顺序
        var checkedBigList = arrayListOf<FurnitureBean>()
        // Resulting order: unused items linked to the scene, then other unused items, then used
        // items.
        checkedBigList.apply {
            addAll(checkedUsed)
            addAll(checkedUnused)
            addAll(checkedNull)
        }
        // Defaults are appended before filtering, so they remain only when their category id
        // matches categoryId, or when categoryId is "-1".
        addDefaultFurniture(categoryId,checkedBigList)
        checkedBigList = if (categoryId == "-1") {
            checkedBigList
        }else{
            // A null category becomes the string "null" through toString, so uncategorised items
            // are dropped unless categoryId is "-1".
            val collect = checkedBigList.filter { it.category?.id.toString() == categoryId }
            collect as ArrayList<FurnitureBean>
        }
        furniturePage.post(checkedBigList)
    }

    // 总是追加默认墙纸/地板；该场景已有安装的则不给默认的设置安装位置
    private fun addDefaultFurniture(selectedLabel: String, checkedBigList: ArrayList<FurnitureBean>) {
        // Only labels "7" and "8" add anything; each checks scenes 1, 2 and 3 in turn.
        if (selectedLabel == "7") {
            val installedLivingWall = findInstalledWall(checkedBigList, 1)
            val livingWall = defaultLivingWall
            // Example: if an owned wall has site id "x" and sceneIdList [1], this default gets a
            // null site, while the canteen and bedroom defaults still get new sites.
            livingWall.installedSite = if (installedLivingWall == null) createWallSite("LivingWall0", 1) else null
            checkedBigList.add(livingWall)

            val installedCanteenWall = findInstalledWall(checkedBigList, 2)
            val canteenWall = defaultCanteenWall
            canteenWall.installedSite = if (installedCanteenWall == null) createWallSite("CanteenWall0", 2) else null
            checkedBigList.add(canteenWall)

            val installedBedroomWall = findInstalledWall(checkedBigList, 3)
            val bedroomWall = defaultBedroomWall
            bedroomWall.installedSite = if (installedBedroomWall == null) createWallSite("BedroomWall0", 3) else null
            checkedBigList.add(bedroomWall)
        }else if (selectedLabel == "8") {
            val installedLivingFloor = findInstalledFloor(checkedBigList, 1)
            val livingFloor = defaultLivingFloor
            livingFloor.installedSite = if (installedLivingFloor == null) createFloorSite("LivingFloor0", 1) else null
            checkedBigList.add(livingFloor)

            val installedCanteenFloor = findInstalledFloor(checkedBigList, 2)
            val canteenFloor = defaultCanteenFloor
            canteenFloor.installedSite = if (installedCanteenFloor == null) createFloorSite("CanteenFloor0", 2) else null
            checkedBigList.add(canteenFloor)

            val installedBedRoomFloor = findInstalledFloor(checkedBigList, 3)
            val bedRoomFloor = defaultBedroomFloor
            bedRoomFloor.installedSite = if (installedBedRoomFloor == null) createFloorSite("BedroomFloor0", 3) else null
            checkedBigList.add(bedRoomFloor)
        }
    }

    // 查找已安装（安装位置id不为空）且首个场景为sceneId的墙纸
    private fun findInstalledWall(
        list: ArrayList<FurnitureBean>,
        sceneId : Int,
    ): FurnitureBean? {
        // Matches on the item's first listed scene, not on the scene stored in its install site; a
        // site with a null or empty id counts as not installed.
        return list.firstOrNull { it.category?.id == 7 && !it.installedSite?.id.isNullOrEmpty() && it.sceneIdList?.firstOrNull() == sceneId }
    }

    // 查找已安装（安装位置id不为空）且首个场景为sceneId的地板
    private fun findInstalledFloor(
        list: ArrayList<FurnitureBean>,
        sceneId : Int,
    ): FurnitureBean? {
        return list.firstOrNull { it.category?.id == 8 && !it.installedSite?.id.isNullOrEmpty() && it.sceneIdList?.firstOrNull() == sceneId }
    }

    private fun createFloorSite(id: String, sceneId: Int): InstallSite {
       // The new site uses the scene's default position from DecorationStore and is stamped with
       // the current server time.
       return InstallSite(
            id,
            sceneId,
            DecorationStore.defaultPosition(sceneId),
            0,
            "1",
            serverTime = timeProvider.getServerTime()
        )
    }

    /**
     * The only difference from createFloorSite is the fourth argument, which is 1 here instead of
     * 0.
     */
    private fun createWallSite(id: String, sceneId: Int): InstallSite {
        return InstallSite(
            id,
            sceneId,
            DecorationStore.defaultPosition(sceneId),
            1,
            "1",
            serverTime = timeProvider.getServerTime()
        )
    }
}
