/*
 * Fills a Bundle with the member bean as JSON and the id of the sail detail held by the host
 * activity's SailOptVM, which may be null.
 */
package com.quanetia.xindao.sail.one

import android.os.Bundle
import com.quanetia.cookielib.findActVM
import com.quanetia.util.json.json
import com.quanetia.xindao.entity.sail.SailMemberBean

class MemberExtrasFiller(
    private val bean: SailMemberBean,
    private val dialog: OneMemberDialog,
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("extras_arg", bean.json)
        bundle.putString("extras_data", dialog.hostActivity.findActVM(SailOptVM::class.java).sailDetail.value?.id)
    }

}
