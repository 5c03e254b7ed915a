// Stand-in for the Huawei HMS push SDK (not served): see stubs/pushsdk/README.md.
package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns the constructor's values, while the remaining getters give fixed answers.
 */
public class RemoteMessage {
    private final String messageId;
    private final String data;
    private final String from;
    private final String to;
    private final long sentTime;
    private final Map<String, String> dataOfMap = new HashMap<>();

    public RemoteMessage(String messageId, String data, String from, String to, long sentTime) {
        this.messageId = messageId;
        this.data = data;
        this.from = from;
        this.to = to;
        this.sentTime = sentTime;
    }

    public String getCollapseKey() {
        return null;
    }

    public String getData() {
        return data;
    }

    /**
     * Stays empty even when data is set, whereas HMS gives the payload as a map.
     */
    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getMessageType() {
        return "data";
    }

    public int getTtl() {
        return 0;
    }

    public String getToken() {
        return null;
    }
}
