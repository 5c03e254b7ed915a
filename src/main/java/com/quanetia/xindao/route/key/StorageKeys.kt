package com.quanetia.xindao.route.key

import app.cachekeys.PsychometryKeys

/** Storage keys under the names the psychometry, character and graph pages use. */
object StorageKeys {

    /** Whether the user has opened the test [id] (the list, the diary and the character page share it). */
    fun psychometryReadKey(id: Int) = PsychometryKeys.listHasReadKey(id)

    fun psychometryWarehouse(id: Int) = PsychometryKeys.listHasReadKey(id)

    fun testKey(id: Int) = PsychometryKeys.listHasReadKey(id)

    /** When the user last finished the graph missions of a tag. */
    fun missionFinishKey(tagId: Int?) = "graph@mission_finish@$tagId"
}
