package push

/** The device brand's push channel: its token and the id it is reported under. */
object BrandConfig {
    var tokenId = 0

    var token: String? = null
}
