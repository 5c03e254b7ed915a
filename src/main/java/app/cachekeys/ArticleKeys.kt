/*
 * Holds one cache key string built from the shared article_ prefix.
 */
package app.cachekeys

object ArticleKeys {
    private const val prefix = "article_"

    const val articleSortText = "${prefix}sort_text"
}
