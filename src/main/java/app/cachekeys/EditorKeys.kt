/*
 * Holds editor cache keys under the "editor_" prefix, covering a saved draft, topic-editor entry
 * and three diary guide hints.
 */
package app.cachekeys

object EditorKeys {
    private const val prefix = "editor_"

    //编辑器保存草稿
    const val savedText = "${prefix}saved_text"
    //已进入topic editor
    const val hasEnterTopicEditor = "${prefix}has_enter_topic_editor"
    //日记编辑器引导提示1
    const val diaryGuide1 = "${prefix}diary_guide1"
    //日记编辑器引导提示2
    const val diaryGuide2 = "${prefix}diary_guide2"
    //日记编辑器引导提示3
    const val diaryGuide3 = "${prefix}diary_guide3"
}
