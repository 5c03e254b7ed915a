package texts

/** The loading texts that requests show while they run. */
enum class ForbiddenWords(private val text: String) {
    SUBMIT_MOOD("正在发布...");

    fun message(): String = text
}
