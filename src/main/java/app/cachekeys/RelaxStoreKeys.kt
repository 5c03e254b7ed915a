/*
 * Builds store new-item keys; category 5 gives "relaxstore@categoryNew@5".
 */
package app.cachekeys

object RelaxStoreKeys {
    private const val prefix = "relaxstore@"
    //分类下道具上新
    fun categoryNewKey(category:Int) = "$prefix${"categoryNew"}@$category"
    const val prodNew = "$prefix${"prodNew"}"
}
