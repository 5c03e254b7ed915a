// The scenes part's endpoints of the backend stand-in (the mood warehouse). The moods are
// the ones PostEndpoints keeps for this server; nothing here holds state of its own.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ScenesEndpoints {

    private ScenesEndpoints() {
    }

    static void register(BackendServer b) {
        b.endpoints.put("GET message/mood/list", (user, query, body) -> warehouse(b, user, query.get("date")));
        java.util.Map<Integer, java.util.List<String>> collects = new java.util.HashMap<>();
        b.endpoints.put("GET message/collect", (user, query, body) -> {
            String id = query.get("id");
            synchronized (b) {
                if (PostEndpoints.moods(b).stream().noneMatch(m -> m.get("id").getAsString().equals(id))) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "心情不存在", null);
                java.util.List<String> mine = collects.computeIfAbsent(user.userId, k -> new java.util.ArrayList<>());
                mine.remove(id);
                if ("1".equals(query.get("type"))) mine.add(0, id);
            }
            return b.ok(null);
        });
        b.endpoints.put("GET message/collected/list/v3", (user, query, body) -> {
            JsonArray list = new JsonArray();
            synchronized (b) {
                for (String id : collects.getOrDefault(user.userId, java.util.List.of())) for (JsonObject mood : PostEndpoints.moods(b)) {
                    if (!mood.get("id").getAsString().equals(id)) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id);
                    item.addProperty("type", 1);
                    item.addProperty("contentId", id);
                    item.add("content", mood.get("content"));
                    item.addProperty("collected", true);
                    list.add(item);
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            page.addProperty("nextHasMore", 0);
            return b.ok(page);
        });
    }

    /** MoodWarehouseBean: the user's moods of month "yyyy-MM" (oldest first), whether older ones exist, and the month's brief (moods, days). */
    static JsonObject warehouse(BackendServer b, BackendServer.User user, String date) {
        if (date == null || !date.matches("\\d{4}-\\d{2}")) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "日期有误", null);
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.US);
        JsonArray list = new JsonArray();
        boolean older = false;
        synchronized (b) {
            for (JsonObject mood : PostEndpoints.moods(b)) {
                if (!mood.get("userUuid").getAsString().equals(user.uuid)) continue;
                Date published = new Date(mood.get("publishDate").getAsLong());
                int order = month.format(published).compareTo(date);
                if (order < 0) older = true;
                if (order != 0) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", mood.get("id").getAsString());
                item.addProperty("publishDay", Integer.parseInt(new SimpleDateFormat("d", Locale.US).format(published)));
                item.addProperty("publishTimeBrief", day.format(published));
                item.addProperty("moodIcon", icon(mood.get("moodTag"), "icon"));
                item.addProperty("unlockIcon", icon(mood.get("userContainer"), "unlockIcon"));
                list.add(item);
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("moodList", list);
        bean.addProperty("nextHasMore", older);
        // MoodMonthBriefBean: the month's moods and the days they fall on
        JsonObject brief = new JsonObject();
        java.util.Set<Integer> days = new java.util.HashSet<>();
        for (JsonElement item : list) days.add(item.getAsJsonObject().get("publishDay").getAsInt());
        brief.addProperty("moodCount", list.size());
        brief.addProperty("dayCount", days.size());
        bean.add("monthlyStatisticsVO", brief);
        return b.ok(bean);
    }

    private static String icon(JsonElement o, String name) {
        if (o == null || !o.isJsonObject()) return null;
        JsonElement icon = o.getAsJsonObject().get(name);
        return icon == null || icon.isJsonNull() ? null : icon.getAsString();
    }
}
