/*
 * Checks that appendElement with a null array returns a new one-element array.
 */
package collections

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class CollectionUtilsTest {

    @Test
    fun appendingToNoArrayGivesAnArrayOfTheElement() {
        assertArrayEquals(arrayOf("a"), appendElement(null, "a"))
    }
}
