/*
 * Checks that fromJson reads mismatched JSON shapes leniently, that malformed or null input gives
 * null, and that toJson of null gives an empty string.
 */
package com.quanetia.util.json

import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GsonHelperTest {

    class Bean(val name: String = "", val count: Int = 0, val id: Long = 0, val on: Boolean = false, val tags: List<String> = emptyList())

    @Test
    fun readsValuesOfTheWrongShapeLeniently() {
        /**
         * The number 12 becomes "12", "7" becomes 7, "3.0" becomes 3, 1 becomes true, and a string
         * in place of a list becomes an empty list.
         */
        val bean = fromJson("""{"name": 12, "count": "7", "id": "3.0", "on": 1, "tags": "none"}""", Bean::class.java)!!
        assertEquals("12", bean.name)
        assertEquals(7, bean.count)
        assertEquals(3L, bean.id)
        assertEquals(true, bean.on)
        assertEquals(emptyList<String>(), bean.tags)
        /**
         * An object in place of an Int gives 0, "no" gives false, and the number 2 inside a string
         * list reads as "2".
         */
        val odd = fromJson("""{"count": {"a": 1}, "on": "no", "tags": ["a", 2]}""", Bean::class.java)!!
        assertEquals(0, odd.count)
        assertEquals(false, odd.on)
        assertEquals(listOf("a", "2"), odd.tags)
    }

    @Test
    fun failuresGiveNullOrEmpty() {
        assertNull(fromJson("{not json", Bean::class.java))
        assertNull(fromJson(null, Bean::class.java))
        assertEquals("", null.toJson())
        // The string value "1" is read as Int 1, and both keys are kept.
        val map: Map<String, Int>? = fromJsonType("""{"a": "1", "b": 2}""", object : TypeToken<Map<String, Int>>() {}.type)
        assertEquals(mapOf("a" to 1, "b" to 2), map)
    }
}
