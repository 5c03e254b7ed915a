/*
 * Defines plain snake_case field names for user, mood and container data, with no shared prefix.
 */
package app.cachekeys

object UserFieldKeys {

    const val containerId = "container_id"

    const val userSex = "user_sex"

    const val userBirth = "user_birth"

    const val userUnique = "user_unique"

    const val moodId = "mood_id"

    const val moodName = "mood_name"

    const val moodTag = "mood_tag"

    const val seaCategory = "sea_category"

    const val updateVersion = "update_version"

    const val hasChange = "has_change"

}
