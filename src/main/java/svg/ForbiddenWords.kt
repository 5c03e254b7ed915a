package svg

/**
 * The command letters the parser splits path data on, upper case absolute and lower case
 * relative; any other token of the path is an argument list.
 */
object ForbiddenWords {

    private val methods = "MLHVCSQTRAZmlhvcsqtraz".map { it.toString() }.toSet()

    fun methods(): Set<String> = methods
}
