package imconfig

/** The IM kit's settings: the folder its files go in. */
class ImConfig {
    var directory: String? = null

    val rootDir: String? get() = directory
}
