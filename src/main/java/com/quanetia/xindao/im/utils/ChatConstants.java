/*
 * Shared chat constants and helpers for reply markup embedded in message text. Static fields are
 * initialized in declaration order when the class loads, so storageDir reads the config once and
 * crashDir is built from it. The three reply helpers all run one pattern: hasReply tests for it,
 * extractReply returns the first captured body, and stripReply deletes every match.
 */
package com.quanetia.xindao.im.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.quanetia.cookielib.DeviceUtils;
import com.quanetia.xindao.im.chat.ImConfigHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatConstants {

    public static final int DEFAULT_VALUE = 0;

    public static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The ternary binds looser than +, so a configured root dir is used as is. Only the fallback
     * appends the app folder name to the external storage path.
     */
    public static String storageDir = ImConfigHolder.getInstance().getConfig().getRootDir() != null ? ImConfigHolder.getInstance().getConfig().getRootDir() : externalStorageDir
            + "/" + DeviceUtils.getAppDirName();

    public static String crashDir = storageDir + "/crash/";
    /**
     * The greedy [\s\S]* spans newlines and runs to the last closing tag. With two reply blocks,
     * the captured body holds everything between the first opening tag and the last closing tag.
     */
    private static final Pattern REPLY_PATTERN = Pattern.compile("<xindao-reply>([\\s\\S]*)</xindao-reply>");

    public static boolean hasReply(String text) {
        if (text == null || text.length() <= 0) {
            return false;
        }
        Matcher m = REPLY_PATTERN.matcher(text);
        return m.find();
    }

    public static String extractReply(String text) {
        if (text == null || text.length() <= 0) {
            return null;
        }
        Matcher m = REPLY_PATTERN.matcher(text);
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }

    public static String stripReply(String text) {
        if (!TextUtils.isEmpty(text)) {
            Matcher m = REPLY_PATTERN.matcher(text);
            if (m.find()) {
                return m.replaceAll("");
            }
        }
        return text;
    }

    public static Pattern getReplyPattern() {
        return REPLY_PATTERN;
    }

    public static String highlightHtml(String text) {
        return "<font color=\"#FFE362\">" + text + "</font>";
    }

    public static class RoomType {
        public static final String KEY_TYPE = "type";
        public static final String KEY_IS_GROUP = "isGroup";
        public static final int TYPE_PUBLIC_CODE = 0;
        public static final int TYPE_PRIVATE_CODE = 1;
        public static final int TYPE_WORK_CODE = 2;
        public static final String TYPE_PUBLIC_NAME = "Public";
        public static final String TYPE_PRIVATE_NAME = "Private";
        public static final String TYPE_WORK_NAME = "Work";
        public static final String TYPE_CHAT_ROOM_NAME = "ChatRoom";
        public static final String TYPE_MEETING_NAME = "Meeting";
    }

    public static class WelcomeText {
        public static final String WELCOME_TEXT = "欢迎你登上浮岛，你可以和心情相同的岛友分享经历，相互鼓励。为了心岛的温暖，请不要发布交友、CP、扩列等内容，避免被请出浮岛。";
    }
}
