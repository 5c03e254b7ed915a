// Stands in for the night-talk part of the app's backend: the running talk and the questions
// users ask in it, kept per BackendServer. See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NightTalkEndpoints {

    /** The one talk this server holds (catalogue data): on from an hour ago for three hours. */
    static final String TALK_ID = "talk1";
    private final long start = BackendServer.now() - 3_600_000L;

    /** Every question asked (NightTalkRecordBean), oldest first. */
    private final List<JsonObject> records = new ArrayList<>();

    static void register(BackendServer b) {
        NightTalkEndpoints state = new NightTalkEndpoints();
        b.endpoints.put("GET egg/talk/info", (user, query, body) -> state.known(b, query, state.info()));
        b.endpoints.put("GET egg/talk/records", (user, query, body) -> state.known(b, query, state.records(query)));
        b.endpoints.put("GET egg/talk/question", (user, query, body) -> state.ask(b, user, query));
        b.endpoints.put("GET egg/talk/online", (user, query, body) -> state.known(b, query, null));
    }

    private JsonObject known(BackendServer b, java.util.Map<String, String> query, JsonObject data) {
        if (!TALK_ID.equals(query.get("activityId"))) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "夜谈不存在", null);
        }
        return b.ok(data);
    }

    private JsonObject info() {
        JsonObject info = new JsonObject();
        info.addProperty("activityId", TALK_ID);
        info.addProperty("activityStatus", "RUNNING");
        info.addProperty("startTime", start);
        info.addProperty("endTime", start + 3 * 3_600_000L);
        JsonArray eggs = new JsonArray();
        JsonObject egg = new JsonObject();
        egg.addProperty("eggId", "egg1");
        egg.addProperty("name", "小夜");
        eggs.add(egg);
        info.add("eggs", eggs);
        return info;
    }

    /** The questions handled after lastHandleTime (all without it); none gives no list. */
    private synchronized JsonObject records(java.util.Map<String, String> query) {
        long after = query.get("lastHandleTime") == null ? -1 : Long.parseLong(query.get("lastHandleTime"));
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            if (record.get("handleTimestamp").getAsLong() > after) list.add(record);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("activityId", TALK_ID);
        resp.addProperty("activityStatus", "RUNNING");
        resp.addProperty("waitingCount", 0);
        if (list.size() > 0) resp.add("records", list);
        return resp;
    }

    private synchronized JsonObject ask(BackendServer b, BackendServer.User user, java.util.Map<String, String> query) {
        String content = query.get("content");
        if (content == null || content.trim().isEmpty()) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "问题不能为空", null);
        }
        JsonObject answer = known(b, query, null);
        if (answer.get("code").getAsInt() != BackendServer.CODE_OK) return answer;
        JsonObject record = new JsonObject();
        record.addProperty("questionId", "q" + (records.size() + 1));
        record.addProperty("questionType", "QUESTION");
        record.addProperty("content", content);
        record.add("userVO", b.userInfo(user, null, new BackendServer.Session()));
        record.addProperty("handleStatus", "HANDLED");
        record.addProperty("handleTimestamp", Math.max(BackendServer.now(), records.isEmpty() ? 0
                : records.get(records.size() - 1).get("handleTimestamp").getAsLong() + 1));
        records.add(record);
        return b.ok(null);
    }
}
