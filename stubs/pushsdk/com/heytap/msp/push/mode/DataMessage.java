// Stand-in for the OPPO/HeyTap push SDK (not served): see stubs/pushsdk/README.md.
package com.heytap.msp.push.mode;

/**
 * Holds the three extras the callback services read, fixed at construction.
 */
public class DataMessage {
    private final String messageID;
    private final String title;
    private final String content;

    public DataMessage(String messageID, String title, String content) {
        this.messageID = messageID;
        this.title = title;
        this.content = content;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DataMessage{messageID=" + messageID + ", title=" + title + ", content=" + content + "}";
    }
}
