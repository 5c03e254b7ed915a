/*
 * Case-insensitive keyword matching over two static character tries kept as nested maps, where
 * each node maps a Character to its child node and the String key "isEnd" to "1" or "0". The build
 * methods fill a trie once from a keyword set; findWords, maskSensitive and forwardMatchLength
 * scan text against the forward trie, and reverseMatchLength against the reverse one. Both tries
 * are shared by every caller, so a build must run before lookups, and a clear must come before
 * building from another set.
 */
package sensitive;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * 敏感词过滤器
 */
public class SensitiveWordFilter {
    /**
     * 使用线程安全的Map存储前缀树
     */
    private static final Map<String, Map> forwardTrie = new ConcurrentHashMap<>();
    /**
     * Filled by buildReverseTrie with each keyword's characters in their given order, just as the
     * forward trie is.
     */
    private static final Map<String, Map> reverseTrie = new ConcurrentHashMap<>();

    /**
     * Stored under the String key "isEnd" beside Character child keys, so a flag never collides
     * with a child entry.
     */
    private static final String END_FLAG = "1";
    private static final String NOT_END_FLAG = "0";

    /**
     * 构建正向前缀树（已构建时不重复构建）
     */
    public static void buildForwardTrie(Set<String> strings) {
        // 如果已构建过，则直接返回（防止重复构建）
        if (!forwardTrie.isEmpty()) return;
        // Only reached while the trie is empty; a null set throws here, and empty or null keywords
        // are skipped.
        for (String keyword : strings) {
            if (TextUtils.isEmpty(keyword)) continue;
            // 转为小写，统一大小写
            char[] chars = keyword.toLowerCase().toCharArray();
            // 每个都从根开始
            Map currentMap = forwardTrie;
            // 查找每一个字符，逐级构建
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                // c is autoboxed to Character, matching the keys put into each node below.
                Object nextMap = currentMap.get(c);
                if (nextMap != null) {
                    currentMap = (Map) nextMap;
                } else {
                    // 不存在就创建并加入到当前currentMap中
                    Map newNode = new ConcurrentHashMap<>();
                    // 默认不是词语的末尾
                    newNode.put("isEnd", NOT_END_FLAG);
                    // 放入到当前的currentMap中
                    currentMap.put(c, newNode);
                    // 设置完成后当前的currentMap指向为newNode，进行下一轮填充操作
                    currentMap = newNode;
                }

                // 如果是最后一个字符，标记isEnd为1
                if (i == chars.length - 1) {
                    // Marks the end even on an existing node, so with "abc" built first, a later
                    // "ab" still ends at its b node.
                    currentMap.put("isEnd", END_FLAG);
                }
            }
        }
    }

    /**
     * Returns each found word once, in lower case, scanning left to right without backtracking;
     * with {"ab"} and "aab", the second a restarts from the root child and b completes "ab".
     */
    public static Set<String> findWords(String text) {
        // 全部转换为小写
        text = text.toLowerCase();
        Map currentMap = forwardTrie;
        String matchString = "";
        Set<String> foundWords = new HashSet<>();
        // 遍历输入字符串的每一个字符
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // 当前节点下的下一个map
            Object nextMap = currentMap.get(c);

            if (nextMap != null) {
                // 拼接匹配到的字符
                matchString += c;
                // 转换成word map
                Map wordMap = (Map) nextMap;
                Object isEnd = wordMap.get("isEnd");
                if (END_FLAG.equals(isEnd)) {
                    // 匹配到敏感词; the match goes on, so a longer word on the same prefix is found whole
                    foundWords.add(matchString);
                }
                // 进行下一轮查找
                currentMap = wordMap;
            } else if (forwardTrie.containsKey(c)) {
                // 从根节点重新开始匹配
                currentMap = forwardTrie.get(c);
                // 重置匹配到的文本
                matchString = "" + c;
                // A one-character keyword ends at the root child itself, so it is recorded at the
                // restart.
                if (END_FLAG.equals(currentMap.get("isEnd"))) {
                    foundWords.add(matchString);
                }
            } else {
                // 如果当前敏感词匹配不到就重置之前匹配过的敏感词
                // 例如: Desert 匹配了 Des 但是第四个字母不是e而执行到此处的时候就需要清空了, 因为没有完全匹配
                matchString = "";
                // Reached only when c has no root entry, so no match can start at this character.
                currentMap = forwardTrie;
            }
        }
        return foundWords;
    }

    /**
     * 对文本中的敏感词进行脱敏处理
     */
    public static String maskSensitive(String text) {
        // Replaces every case variant of each found word with one star per character, e.g. "Bad
        // day" with keyword "bad" becomes "*** day"; Pattern.quote keeps regex symbols in a word
        // literal.
        Set<String> sensitiveWords = findWords(text);
        if (sensitiveWords.isEmpty()) return text; // 快速返回原文
        for (String word : sensitiveWords) {
            // 使用(?i)标志位忽略大小写进行替换
            text = text.replaceAll("(?i)" + Pattern.quote(word), stars(word.length()));
        }
        return text;
    }

    /**
     * 计算文本中首个匹配到的敏感词的长度
     *
     * @param text 待检测文本
     * @return 敏感词匹配长度（无匹配则返回0）
     */
    public static int forwardMatchLength(String text) {
        // 统一转为小写（忽略大小写）
        String matchString = text.toLowerCase();
        // Stops at the first complete word, e.g. keywords {"ab", "abc"} and text "xabc" give 2,
        // since the scan breaks at b before reaching c.
        Map currentMap = forwardTrie;
        int matchLen = 0;
        boolean foundFullWord = false;

        for (int i = 0; i < matchString.length(); i++) {
            char c = matchString.charAt(i);
            Object nextMap = currentMap.get(c);

            if (nextMap != null) {
                matchLen++;
                Map wordMap = (Map) nextMap;
                Object isEnd = wordMap.get("isEnd");

                // 是完整敏感词结尾，记录匹配长度并终止
                if (END_FLAG.equals(isEnd)) {
                    foundFullWord = true;
                    break;
                }

                currentMap = wordMap;
            } else if (forwardTrie.containsKey(c)) {
                currentMap = forwardTrie.get(c);
                matchLen = 1; // 重新计算匹配长度
                if (END_FLAG.equals(currentMap.get("isEnd"))) {
                    foundFullWord = true;
                    break;
                }
            } else {
                // 无匹配时回到根节点并清零匹配长度
                currentMap = forwardTrie;
                matchLen = 0;
            }
        }
        // Text ending partway through a word leaves foundFullWord false, so 0 is returned rather
        // than the partial length.
        return foundFullWord ? matchLen : 0;
    }

    /**
     * 使用逆向前缀树计算文本中首个匹配到的词的长度
     *
     * @param text 待检测文本
     * @return 匹配长度（无匹配则返回0）
     */
    public static int reverseMatchLength(String text) {
        // Same scan as forwardMatchLength, walking reverseTrie instead.
        String matchString = text.toLowerCase();
        Map currentMap = reverseTrie;
        int matchLen = 0;
        boolean foundFullWord = false;

        for (int i = 0; i < matchString.length(); i++) {
            char c = matchString.charAt(i);
            Object nextMap = currentMap.get(c);

            if (nextMap != null) {
                matchLen++;
                Map wordMap = (Map) nextMap;
                Object isEnd = wordMap.get("isEnd");

                if (END_FLAG.equals(isEnd)) {
                    foundFullWord = true;
                    break;
                }

                currentMap = wordMap;
            } else if (reverseTrie.containsKey(c)) {
                currentMap = reverseTrie.get(c);
                matchLen = 1;
                if (END_FLAG.equals(currentMap.get("isEnd"))) {
                    foundFullWord = true;
                    break;
                }
            } else {
                currentMap = reverseTrie;
                matchLen = 0;
            }
        }
        return foundFullWord ? matchLen : 0;
    }

    /**
     * 构建逆向前缀树
     **/
    public static void buildReverseTrie(Set<String> strings) {
        // A filled trie ignores any new set until clearReverse empties it.
        if (!reverseTrie.isEmpty()) return;
        for (String keyword : strings) {
            if (TextUtils.isEmpty(keyword)) continue;

            char[] chars = keyword.toLowerCase().toCharArray();
            Map currentMap = reverseTrie;

            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                Object nextMap = currentMap.get(c);

                if (nextMap != null) {
                    currentMap = (Map) nextMap;
                } else {
                    Map newNode = new ConcurrentHashMap<>();
                    newNode.put("isEnd", NOT_END_FLAG);
                    currentMap.put(c, newNode);
                    currentMap = newNode;
                }

                if (i == chars.length - 1) {
                    currentMap.put("isEnd", END_FLAG);
                }
            }
        }
    }

    /**
     * 检查正向Trie树是否为空
     * @return true表示未构建，false表示已构建
     */
    public static boolean isForwardEmpty() {
        return forwardTrie.isEmpty();
    }

    /**
     * 清空正向Trie树
     */
    public static void clearForward() {
        // Lookups then find nothing, and the next buildForwardTrie call fills the trie from its
        // argument.
        forwardTrie.clear();
    }

    private static String stars(int length) {
        // Length 0 yields an empty string.
        String stars = "";
        for (int i = 0; i < length; i++) {
            stars += "*";
        }
        return stars;
    }

    /**
     * Stays true after a build whose keywords are all empty, since none of them adds a node.
     */
    public static boolean isReverseEmpty() {
        return reverseTrie.isEmpty();
    }

    /**
     * 清空逆向Trie树
     */
    public static void clearReverse() {
        reverseTrie.clear();
    }
}
