package app.cachekeys

/**
 * The five-star rating dialog's event keys: "rate_show" when it shows, "rate_confirm" when the user goes to the store.
 */
object CacheKeys {
    private const val prefix = "rate_"

    fun rateShowKey() = "${prefix}show"

    fun rateConfirmKey() = "${prefix}confirm"
}
