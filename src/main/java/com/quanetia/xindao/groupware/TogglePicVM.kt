package com.quanetia.xindao.groupware

/** The blackboard's show/hide dialog: its picture pager. */
class TogglePicVM : BasePicPageVM()
