package com.quanetia.xindao.editor.home

/**
 * 写心情页的一份编辑状态（每次新建，互不共享）
 */
class EditorState
