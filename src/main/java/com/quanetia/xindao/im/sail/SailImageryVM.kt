package com.quanetia.xindao.im.sail

import com.quanetia.cookielib.livedata.LiveEventImp
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.entity.sail.SailMemberBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.route.util.getUserInfo

/**
 * The voyage imagery page: the voyage ([detail]) and its members ([users]), the user's imagery,
 * and the imagery the user picks: a member's (by position) or the text of not changing it.
 */
class SailImageryVM : BaseViewModel() {

    /** The voyage the page is for. */
    class SailParams(var sail_id: String = "")

    val params = SailParams()

    val detail = LiveEventImp<SailDetailBean>()
    val users = LiveEventImp<List<SailMemberBean>>()
    val imagery = Store<UserImageryBean>()

    /** A member's position: picked, changed to, changed to while leaving. */
    val selectUser = LiveEventImp<Int>()
    val modifyUser = LiveEventImp<Int>()
    val leaveModifyUser = LiveEventImp<Int>()

    /** The imagery shown as picked, and the one chosen (a member's name, or the text that keeps the user's own). */
    val picked = Store<String>()
    val chosen = Store<String>()

    private var members: List<SailMemberBean> = emptyList()

    fun loadDetail() {
        request({ sailServiceView.getSailDetail(params.sail_id) }, {
            it ?: return@request
            members = it.sailMemberList.orEmpty()
            detail.post(it)
            users.post(members)
        })
    }

    fun loadImagery() {
        val uuid = getUserInfo()?.uuid ?: return
        request({ imageryService.getUserImageryList(uuid) }, { imagery.update(it) })
    }

    /** Shows [change] (a member's position, or a text) as picked; unless [save] is false it is also chosen ([leave]: as the page closes). */
    fun sailImageryChange(change: Any, save: Boolean = true, leave: Boolean = false) {
        val name = (change as? Int)?.let { members.getOrNull(it)?.nickName } ?: change.toString()
        picked.update(name)
        if (save || leave) modify(name)
    }

    /** Chooses the imagery [text] names. */
    fun modify(text: String) = chosen.update(text)
}
