package events

/** Event keys the editors report through logEvent. */
object EditorEvents {
    /** The topic editor's first-entry guide confirmed. */
    const val guideConfirm = "editor_guide_confirm"
}
