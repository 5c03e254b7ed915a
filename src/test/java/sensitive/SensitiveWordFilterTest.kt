/*
 * Checks SensitiveWordFilter's two shared tries: a forward one, searched and masked in texts, and
 * a reverse one, whose match lengths are checked on their own. Each test starts from the tries
 * built in build() and ends with both cleared, because the filter keeps them from one test to the
 * next. A build on a trie that is not empty changes nothing until it is cleared.
 */
package sensitive

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class SensitiveWordFilterTest {

    @Before
    fun build() {
        // The set includes an empty word, which the checks expect to match nothing. "Bad" is
        // expected to match in any case, and findWords reports it as "bad".
        SensitiveWordFilter.buildForwardTrie(setOf("des", "de", "Bad", ""))
        SensitiveWordFilter.buildReverseTrie(setOf("dab"))
    }

    @After
    fun clear() {
        SensitiveWordFilter.clearForward()
        SensitiveWordFilter.clearReverse()
    }

    @Test
    fun findsWordsIgnoringCaseAndRestartsOnMismatch() {
        // In "DEdes", the leading "DE" gives "de", and "des" gives "de" and "des" again; the set
        // holds each word once.
        assertEquals(setOf("de", "des"), SensitiveWordFilter.findWords("DEdes"))
        assertEquals(setOf("bad"), SensitiveWordFilter.findWords("a bAd day"))
        // In "desk", "des" and "de" both match, while in "dxe" the "x" breaks the word after "d".
        assertTrue(SensitiveWordFilter.findWords("desk? no: dxe").contains("de"))
        assertTrue(SensitiveWordFilter.findWords("nothing here").isEmpty())
    }

    @Test
    fun masksEveryOccurrenceInAnyCase() {
        assertEquals("a *** and *** day", SensitiveWordFilter.maskSensitive("a bad and BAD day"))
        assertEquals("clean", SensitiveWordFilter.maskSensitive("clean"))
    }

    @Test
    fun matchLengthIsTheFirstCompletedWord() {
        // "xdex" holds "de" starting at the second character, giving 2. In "xba" the text ends
        // before "bad" completes, giving 0.
        assertEquals(2, SensitiveWordFilter.forwardMatchLength("xdex"))
        assertEquals(0, SensitiveWordFilter.forwardMatchLength("xba"))
        assertEquals(3, SensitiveWordFilter.reverseMatchLength("dab!"))
        assertEquals(0, SensitiveWordFilter.reverseMatchLength("bad"))
    }

    @Test
    fun oneCharacterWordRightAfterABrokenPrefixIsFound() {
        SensitiveWordFilter.clearForward()
        SensitiveWordFilter.buildForwardTrie(setOf("bad", "x"))
        SensitiveWordFilter.clearReverse()
        SensitiveWordFilter.buildReverseTrie(setOf("dab", "x"))
        // After "b" starts "bad" and "x" breaks it, the search must try "x" again from the root,
        // where it is a whole word on its own.
        assertEquals(setOf("x"), SensitiveWordFilter.findWords("bx"))
        assertEquals(1, SensitiveWordFilter.forwardMatchLength("bx"))
        assertEquals(1, SensitiveWordFilter.reverseMatchLength("dx"))
    }

    @Test
    fun trieIsBuiltOnceUntilCleared() {
        // This second build is ignored while words are still in the trie, so "other" is not added.
        SensitiveWordFilter.buildForwardTrie(setOf("other"))
        assertTrue(SensitiveWordFilter.findWords("other").isEmpty())
        SensitiveWordFilter.clearForward()
        assertTrue(SensitiveWordFilter.isForwardEmpty())
        SensitiveWordFilter.buildForwardTrie(setOf("other"))
        assertEquals(setOf("other"), SensitiveWordFilter.findWords("another"))
    }
}
