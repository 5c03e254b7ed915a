// Stands in for the message-centre part of the app's backend: the notifications each user gets,
// kept per BackendServer. See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MessageEndpoints {

    private static final Map<BackendServer, MessageEndpoints> STATES = new WeakHashMap<>();

    /** Every notification (MessageBean), oldest first, with the id of the user it is for. */
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<Integer> receivers = new ArrayList<>();

    /** Message ids rise across every server of this process, as one real server's do. */
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger();

    static void register(BackendServer b) {
        MessageEndpoints state = new MessageEndpoints();
        STATES.put(b, state);
        b.endpoints.put("GET notification/message/list/v4", (user, query, body) -> b.ok(state.list(user, query)));
    }

    /**
     * What another user's action leaves for the user of this phone (area code 86): a notification of
     * the category (1 replies, 2 interactions, 4 group) and event, with its text and what it points at.
     */
    public static synchronized String notify(BackendServer b, String mobile, int category, int event,
                                             String content, String attachJson) {
        MessageEndpoints state = STATES.get(b);
        BackendServer.User user = b.users.get("86 " + mobile);
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(NEXT_ID.incrementAndGet()));
        message.addProperty("category", category);
        message.addProperty("event", event);
        message.addProperty("content", content);
        message.addProperty("pushTime", System.currentTimeMillis());
        if (attachJson != null) message.add("attach", com.google.gson.JsonParser.parseString(attachJson));
        state.messages.add(message);
        state.receivers.add(user.userId);
        return message.get("id").getAsString();
    }

    /** {@link #notify} for a notification on a mood or a challenge run, which the app reads from attachMood. */
    public static synchronized String notifyMood(BackendServer b, String mobile, int category, int event,
                                                 String content, String attachMoodJson) {
        String id = notify(b, mobile, category, event, content, null);
        List<JsonObject> messages = STATES.get(b).messages;
        messages.get(messages.size() - 1).add("attachMood", com.google.gson.JsonParser.parseString(attachMoodJson));
        return id;
    }

    /** MessageListResp {list}: the user's notifications of the category newer than msgId, newest first. */
    private JsonElement list(BackendServer.User user, Map<String, String> query) {
        int category = Integer.parseInt(query.get("category"));
        int after = query.get("msgId") == null ? 0 : Integer.parseInt(query.get("msgId"));
        int size = query.get("pageSize") == null ? 20 : Integer.parseInt(query.get("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = messages.size() - 1; i >= 0 && list.size() < size; i--) {
            JsonObject message = messages.get(i);
            if (receivers.get(i) == user.userId && message.get("category").getAsInt() == category
                    && message.get("id").getAsInt() > after) {
                list.add(message);
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        return resp;
    }
}
