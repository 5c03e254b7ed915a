package com.quanetia.xindao.letter.editor

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.stamp.StampDialog
import com.quanetia.xindao.letter.viewmodel.LetterEditorVM
import com.quanetia.xindao.letter.viewmodel.StampPickerVM

/**
 * 书信编辑页: hosts [LetterEditorFrag], joins the stamp picker to the letter and closes once the
 * letter is sent. Extras as LetterRouter.openEditor puts them: extras_arg (receiver uuid),
 * extras_data (receiver json), extras_style (letter type).
 */
@Route(path = "/letter/editor")
class LetterEditorAct : BaseActivity() {

    private val editorVM by lazy { getViewModel(LetterEditorVM::class.java) }
    private val pickerVM by lazy { getViewModel(StampPickerVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_letter_act_editor

    override fun initView() {
        editorVM.style = intent.getIntExtra("extras_style", 0)
        if (supportFragmentManager.findFragmentById(R.id.fl_editor) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_editor, LetterEditorFrag()).commitNow()
        }
    }

    override fun initData() {
        observe(pickerVM.selectedStore) {
            editorVM.stamp.update(it)
        }
        // (true, 1): a new letter takes the first stamp the user owns; (true, 2): the user tapped
        // the stamp, which shows it.
        observe(editorVM.sendState) { (picking, from) ->
            if (!picking) return@observe
            if (from == 2) {
                pickerVM.selectedStore.value?.let { StampDialog.show(supportFragmentManager, it) }
            } else if (pickerVM.selectedStore.value == null) {
                pickerVM.filterValidStamps()
                pickerVM.myStampList.value?.firstOrNull()?.let {
                    pickerVM.setTempStamp(it)
                    pickerVM.selectTempStamp()
                }
            }
        }
        observe(editorVM.sendResult) {
            setResult(RESULT_OK)
            finish()
        }
    }
}
