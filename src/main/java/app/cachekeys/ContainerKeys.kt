/*
 * Holds a single key, container_container_ids_v2, built from the shared prefix.
 */
package app.cachekeys

object ContainerKeys {
    private const val prefix = "container_"

    const val containerIdsKey = "${prefix}container_ids_v2"
}
