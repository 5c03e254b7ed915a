/*
 * Defines one key, privacy_has_agree, under the privacy_ prefix.
 */
package app.cachekeys

object PrivacyKeys {
    private const val prefix = "privacy_"

    const val hasAgreeKey = "${prefix}has_agree"
}
