package com.quanetia.xindao.imagery

import androidx.collection.ArrayMap
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.mapFrom
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getUserInfo

/**
 * 形象装扮：the user's worn materials (one per type, type 5 the background), the elements they
 * lay out in a [DcrImageryView], and the user with the worn background.
 */
class ImageryDcrVM : BaseViewModel() {

    val userData = Store<UserInfoBean?>()

    val elementsData = Store<List<ImageryElementBean>?>()

    val elementList get() = elementsData

    val materialList get() = elementsData

    /** The worn background, as [userData] carries it. */
    val bgMaterial = Store<ImageryMaterialBean?>().apply { mapFrom(userData) { it?.bgMaterial } }

    /** The user's latest mood tag, as [userData] carries it: the elements tagged with it are worn. */
    val moodTagData = Store<MoodTagBean?>().apply { mapFrom(userData) { it?.latestMoodTag } }

    val loadingData = Store<Boolean>()

    /** The worn material of each type. */
    val materials = LinkedHashMap<Int, ImageryMaterialBean>()

    val selectedMaterials get() = ArrayMap<Int, ImageryMaterialBean>().apply { putAll(materials) }

    /** The worn material of each type, as the material pages read it. */
    val dcr get() = materials

    /** The worn materials, sent again at each change: the material pages redraw their rows. */
    val matched = Store<List<ImageryMaterialBean>?>()

    /** The materials put on, the last on top. */
    val history = java.util.ArrayDeque<ImageryMaterialBean>()

    fun setLoading(loading: Boolean) = loadingData.emit(loading)

    /** Loads what the signed-in user wears, then runs [onLoaded]. */
    fun loadElements(onLoaded: () -> Unit = {}) {
        val uuid = getUserInfo()?.uuid ?: return
        setLoading(true)
        request({ imageryService.getUserImageryList(uuid) }, { imagery ->
            materials.clear()
            imagery?.list?.forEach { m -> m.type?.let { materials[it] = m } }
            publish()
            onLoaded()
        }, { _, _ -> setLoading(false) })
    }

    fun loadMaterials() = loadElements()

    /** Puts on [material] in place of the worn one of its type. */
    fun select(material: ImageryMaterialBean) {
        material.type?.let { materials[it] = material }
        publish()
    }

    /** Whether a decorate screen holds the user's imagery here. */
    fun isDecorating() = elementsData.value != null

    /** Puts on each material of a suit. */
    fun applySuit(list: List<ImageryMaterialBean>?) = list?.forEach(::select)

    /** Saves the worn materials. */
    fun wear(onDone: () -> Unit) {
        request({
            imageryService.wear(materials.values.mapNotNull { it.id }.joinToString(","), null, null)
        }, { onDone() })
    }

    private fun publish() {
        userData.emit(getUserInfo()?.copy(bgMaterial = materials[5]))
        elementsData.emit(materials.values.flatMap { it.list.orEmpty() })
        matched.emit(materials.values.toList())
        setLoading(false)
    }
}
