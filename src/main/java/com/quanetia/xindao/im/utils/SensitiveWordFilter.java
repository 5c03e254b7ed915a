/*
 * Keyword matching over two character tries held in static maps. Each node maps a Character to its
 * child node and also holds an "isEnd" String key set to the end or non-end flag; the two key
 * types never collide. Words are lowercased when inserted and text is lowercased when scanned, so
 * matching ignores case. The build methods do nothing once their trie is non-empty, so a new word
 * set needs the matching clear method first. findSensitiveWords, maskSensitiveWords and
 * matchPrefixLength use the forward trie; matchReverseLength uses the reverse trie.
 */
package com.quanetia.xindao.im.utils;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class SensitiveWordFilter {
    private static final String TRUE_FLAG = "1";
    private static final String FALSE_FLAG = "0";
    private static final Map<String, Map> wordTrie = new ConcurrentHashMap<>();
    private static final Map<String, Map> reverseWordTrie = new ConcurrentHashMap<>();

    public static void buildReverseTrie(Set<String> sensitiveWords) {
        if (!reverseWordTrie.isEmpty()) {
            return; // Already built
        }
        for (String word : sensitiveWords) {
            if (TextUtils.isEmpty(word)) continue;
            // Characters are inserted in the order given; this trie differs from the forward one
            // only in which map it fills.
            char[] chars = word.toLowerCase().toCharArray();
            Map currentMap = reverseWordTrie;
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                Object currentMapObj = currentMap.get(c);
                Map subMap;
                if (currentMapObj != null) {
                    subMap = (Map) currentMapObj;
                } else {
                    subMap = new ConcurrentHashMap<>();
                    subMap.put("isEnd", FALSE_FLAG);
                    currentMap.put(c, subMap);
                }
                currentMap = subMap;
                // Marking the last node lets a word that is a prefix of another, such as "ab"
                // within "abc", end in the middle of a path.
                if (i == chars.length - 1) {
                    currentMap.put("isEnd", TRUE_FLAG);
                }
            }
        }
    }

    /**
     * text must not be null. The returned words are lowercase, since they are built from the
     * lowered text.
     */
    public static Set<String> findSensitiveWords(String text) {
        String lowerText = text.toLowerCase();
        Map currentMap = wordTrie;
        Set<String> result = new HashSet<>();
        String tempKey = "";

        for (int i = 0; i < lowerText.length(); i++) {
            char currentChar = lowerText.charAt(i);
            currentMap = (Map) currentMap.get(currentChar);
            if (currentMap != null) {
                tempKey = tempKey + currentChar;
                if (!TRUE_FLAG.equals(currentMap.get("isEnd"))) {
                    continue;
                }
                result.add(tempKey);
            } else {
                // 匹配中断，从根节点重新尝试当前字符
                currentMap = wordTrie;
                // Restarting on the mismatching character keeps matches that begin right after a
                // dead end. With the word "ab" and text "aab", the second 'a' fails below the
                // first, restarts at the root, and then 'b' completes "ab".
                if (currentMap.containsKey(currentChar)) {
                    currentMap = (Map) currentMap.get(currentChar);
                    tempKey = "" + currentChar;
                    if (TRUE_FLAG.equals(currentMap.get("isEnd"))) result.add(tempKey);
                    continue;
                }
            }
            tempKey = "";
        }
        return result;
    }
    
    public static String maskSensitiveWords(String text) {
        Set<String> foundWords = findSensitiveWords(text);
        if (foundWords.isEmpty()) return text;
        for (String word : foundWords) {
            String mask = buildMask(word.length());
            // Pattern.quote makes regex characters in a word literal, and (?i) masks every
            // occurrence in the original text whatever its case: finding "bad" in "Bad bad" gives
            // "*** ***".
            text = text.replaceAll("(?i)" + Pattern.quote(word), mask);
        }
        return text;
    }
    
    /**
     * Returns the length of the first complete word the scan reaches in the reverse trie, or 0 if
     * none; that word can start anywhere in the text.
     */
    public static int matchReverseLength(String text) {
        String lowerText = text.toLowerCase();
        Map currentMap = reverseWordTrie;
        int maxMatchLength = 0;
        for (int i = 0; i < lowerText.length(); i++) {
            char charKey = lowerText.charAt(i);
            currentMap = (Map) currentMap.get(charKey);
            if (currentMap != null) {
                maxMatchLength++;
                if (TRUE_FLAG.equals(currentMap.get("isEnd"))) {
                    return maxMatchLength;
                }
            } else {
                currentMap = reverseWordTrie;
                if (currentMap.containsKey(charKey)) {
                    currentMap = (Map) currentMap.get(charKey);
                    maxMatchLength = 1;
                    if (TRUE_FLAG.equals(currentMap.get("isEnd"))) return maxMatchLength;
                } else {
                    maxMatchLength = 0;
                }
            }
        }
        return 0;
    }
    
    /**
     * The same scan over the forward trie. With the word "ab", text "xab" fails on 'x' and resets
     * the count to 0, then counts 'a' and 'b' and returns 2 at the end flag. The result is the
     * matched word's length, not its position.
     */
    public static int matchPrefixLength(String text) {
        String lowerText = text.toLowerCase();
        Map currentMap = wordTrie;
        int matchCount = 0;
        for (int i = 0; i < lowerText.length(); i++) {
            char charKey = lowerText.charAt(i);
            currentMap = (Map) currentMap.get(charKey);
            if (currentMap != null) {
                matchCount++;
                if (TRUE_FLAG.equals(currentMap.get("isEnd"))) {
                    return matchCount; // Full word matched!
                }
            } else {
                currentMap = wordTrie;
                if (currentMap.containsKey(charKey)) {
                    currentMap = (Map) currentMap.get(charKey);
                    matchCount = 1;
                    if (TRUE_FLAG.equals(currentMap.get("isEnd"))) return matchCount;
                } else {
                    matchCount = 0;
                }
            }
        }
        return 0;
    }

    public static void buildWordTrie(Set<String> words) {
        if (!wordTrie.isEmpty()) return;
        for (String word : words) {
            if (TextUtils.isEmpty(word)) continue;
             char[] chars = word.toLowerCase().toCharArray();
             Map currentMap = wordTrie;
             for (int i = 0; i < chars.length; i++) {
                 char c = chars[i];
                 Object currentMapObj = currentMap.get(c);
                 Map subMap;
                 if (currentMapObj != null) subMap = (Map) currentMapObj;
                 else {
                     subMap = new ConcurrentHashMap<>();
                     subMap.put("isEnd", FALSE_FLAG);
                     currentMap.put(c, subMap);
                 }
                 currentMap = subMap;
                 if (i == chars.length - 1) currentMap.put("isEnd", TRUE_FLAG);
             }
        }
    }
    
    public static boolean isWordTrieEmpty() { return wordTrie.isEmpty(); }
    public static void clearWordTrie() { wordTrie.clear(); }
    
    /**
     * Returns one asterisk per character, so the mask keeps the word's length; a length of zero
     * gives an empty string.
     */
    private static String buildMask(int length) {
        String mask = "";
        for(int i=0; i<length; i++) mask += "*";
        return mask;
    }
    
    public static boolean isReverseTrieEmpty() { return reverseWordTrie.isEmpty(); }
    public static void clearReverseTrie() { reverseWordTrie.clear(); }
}
