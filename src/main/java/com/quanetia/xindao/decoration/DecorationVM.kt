package com.quanetia.xindao.decoration

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.appDI
import kotlin.jvm.internal.Ref
import org.kodein.di.instance

/** The decoration screen's state: the scene being decorated and the owned furniture installed in it. */
class DecorationVM : BaseViewModel() {

    /** Which kind of built-in site ("floor" or "wall") was last freed. */
    class SiteState : Store<String>() {
        fun setSite(site: String) = update(site)
    }

    val furnitureList by appDI().instance<Store<List<FurnitureBean>>>("my_furniture")

    val siteState = SiteState()

    // Scene ids: 1 living room, 2 canteen, 3 bedroom
    private val selectedScene = Store(1)

    fun getSelectedScene(): Store<Int> = selectedScene

    /** Installs [bean] in the selected scene; what stood on its site in that scene is freed. */
    fun applyFurniture(bean: FurnitureBean) {
        val scene = selectedScene.value ?: return
        val productId = bean.product?.id ?: return
        val slot = bean.attachAttributes?.firstOrNull() ?: "0"
        val existing = Ref.ObjectRef<FurnitureBean?>().apply {
            element = furnitureList.value?.firstOrNull {
                it.product?.id != productId && it.installedSite?.sceneId == scene &&
                        it.attachAttributes?.firstOrNull() == slot
            }
        }
        val target = furnitureList.value?.firstOrNull { it.product?.id == productId } ?: bean
        request({ with(InstallCoroutine(scene, productId, slot, "0")) { invoke() } }, {
            furnitureList.modify { with(SetInstallSite(existing, target, scene, slot, "1")) { modify() } }
        })
    }

    /** Takes [bean] off its site. */
    fun uninstall(bean: FurnitureBean) {
        val scene = bean.installedSite?.sceneId ?: return
        val productId = bean.product?.id ?: return
        request({ furnitureService.uninstallFurniture(scene, productId) }, {
            furnitureList.modify { with(ClearInstallSite(bean)) { modify() } }
        })
    }

    /** Takes every piece in the selected scene off its site. */
    fun recycleAll() {
        val scene = selectedScene.value ?: return
        request({ with(QuickRecycleCoroutine(scene)) { invoke() } }, {
            furnitureList.modify { list ->
                list.filter { it.installedSite?.sceneId == scene }.forEach { bean ->
                    with(ClearInstallSite(bean)) { list.modify() }
                }
            }
        })
    }
}
