// The growth part's endpoints of the backend stand-in (daily tasks, courses, character trainings,
// psychometry tests, the activity entry, the host exam): state per BackendServer in one instance.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class GrowthEndpoints {

    /** Daily missions: type, title, document, shells paid. Type 1 (logging in) is done by being logged in. */
    static final Object[][] TASKS = {
            {1, "登录心岛", "今天来岛上看看", 20},
            {8, "分享漫画", "把一篇漫画分享给朋友", 30},
            {9, "分享匿名信", "分享一封匿名信", 30},
    };

    /** Courses: id, category, title, price in shells, chapter titles, lessons per chapter. */
    static final Object[][] COURSES = {
            {"c1", 1, "情绪急救课", 50, new String[]{"认识情绪", "安放情绪"}},
            {"c2", 2, "好好睡一觉", 80, new String[]{"睡前放松"}},
    };

    /** The graph's six scenes (type 1..6), one task each (the task type is the scene type): name, task, shells paid. */
    static final String[][] SCENES = {
            {"晨光码头", "发布一条心情", "10"}, {"云朵邮局", "寄出一封信", "10"}, {"星星剧场", "完成一次训练", "10"},
            {"海风花园", "参加一次挑战", "10"}, {"月亮书屋", "学习一节课", "10"}, {"灯塔广场", "分享一次", "10"},
    };

    /** Medals (labels), one series: id, name, how it is earned; every user holds the first. */
    static final String[][] MEDALS = {{"m1", "初来乍到", "登上心岛"}, {"m2", "勇气徽章", "完成勇气训练"}};

    /** Daily challenges: id, title, text, days, the medal its first completion awards, type (1 moods, 2 album, 3 music training). A day's id is "<challenge id>-d<day number>". */
    static final Object[][] CHALLENGES = {{"dc1", "21天心情打卡", "每天写下一条心情", 21, "m2", 1},
            {"dc2", "7天音乐训练", "每天听完一段音乐", 7, "m2", 3}, {"dc3", "21天纪念册", "每天留一张照片", 21, "m2", 2}};

    private static final Map<BackendServer, GrowthEndpoints> BY_SERVER = new WeakHashMap<>();

    private final BackendServer b;
    /** userId -> mission type -> 1 finished, 2 rewarded */
    private final Map<Integer, Map<Integer, Integer>> tasks = new HashMap<>();
    /** users who received the five-star comment reward */
    private final Set<Integer> commentRewarded = new HashSet<>();
    /** userId -> scene type -> 1 task finished, 2 fragment collected */
    private final Map<Integer, Map<Integer, Integer>> scenes = new HashMap<>();
    /** users who received the graph's final reward */
    private final Set<Integer> graphRewarded = new HashSet<>();
    /** userId -> the medal worn */
    private final Map<Integer, String> worn = new HashMap<>();
    /** userId -> ids of the courses bought */
    private final Map<Integer, Set<String>> bought = new HashMap<>();
    /** userId -> ids of the lessons reported learned */
    private final Map<Integer, Set<String>> learned = new HashMap<>();

    /** runs of the daily challenges: id, user, challenge, join time */
    private final java.util.List<Object[]> runs = new java.util.ArrayList<>();
    /** mood id -> the challenge day it was published for */
    private final Map<String, String> moodDays = new HashMap<>();
    /** The users who like each mood, by mood id (message/like: type 1 likes it, 2 takes the like back). */
    private final Map<String, java.util.Set<Integer>> moodLikes = new java.util.concurrent.ConcurrentHashMap<>();
    /** music run id -> the days trained, each with the time of its training */
    private final Map<String, Map<String, Long>> trained = new HashMap<>();

    private GrowthEndpoints(BackendServer b) {
        this.b = b;
    }

    /** The growth state of a running server. */
    public static GrowthEndpoints of(BackendServer b) {
        return BY_SERVER.get(b);
    }

    /** The lessons the user with this phone number (area code 86) reported learned. */
    public Set<String> learned(String mobile) {
        return learned.computeIfAbsent(b.users.get("86 " + mobile).userId, k -> new HashSet<>());
    }

    /** The shells of the user with this phone number (area code 86). */
    public int shells(String mobile) {
        return b.users.get("86 " + mobile).shells;
    }

    static void register(BackendServer b) {
        GrowthEndpoints g = new GrowthEndpoints(b);
        BY_SERVER.put(b, g);
        b.endpoints.put("GET daily/challenge/operate", (user, query, body) -> g.joinChallenge(user, query.get("challengeId")));
        b.endpoints.put("GET daily/challenge/home/v2", (user, query, body) -> g.challengeHome(query.get("userChallengeId")));
        b.endpoints.put("GET daily/challenge/detail", (user, query, body) -> g.challengeDetail(user, query.get("challengeId"), query.get("userChallengeId")));
        b.endpoints.put("GET daily/challenge/latest", (user, query, body) -> g.latest(user));
        b.endpoints.put("GET daily/challenge/nearList", (user, query, body) -> g.nearList(user, query));
        b.endpoints.put("GET daily/challenge/list", (user, query, body) -> g.nearList(user, query));
        b.endpoints.put("GET daily/challenge/message/list/v2", (user, query, body) -> g.dayMoods(user, query));
        b.endpoints.put("GET message/like", (user, query, body) -> {
            java.util.Set<Integer> likers = g.moodLikes.computeIfAbsent(query.get("id"), id -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            if ("1".equals(query.get("type"))) likers.add(user.userId); else likers.remove(user.userId);
            return b.ok(null);
        });
        b.endpoints.put("GET daily/challenge/music/audition", (user, query, body) -> g.audition(user, query.get("userChallengeId"), query.get("challengeDetailId")));
        BackendServer.Endpoint publish = b.endpoints.get("POST message/publish");
        if (publish != null) b.endpoints.put("POST message/publish", (user, query, body) -> {
            JsonObject answer = publish.answer(user, query, body);
            String day = BackendServer.str(body, "challengeDetailId");
            if (day == null) day = g.albumToday(user);
            JsonElement mood = answer.get("data");
            if (day != null && mood != null && mood.isJsonObject()) g.moodDays.put(mood.getAsJsonObject().get("id").getAsString(), day);
            String lesson = BackendServer.str(body, "lessonId");
            Object[] course = lesson == null ? null : course(lesson.split("-l")[0]);
            if (course != null && mood != null && mood.isJsonObject()) mood.getAsJsonObject().add("course", g.moodCourse(user, course, lesson));
            return answer;
        });
        BackendServer.Endpoint getMood = b.endpoints.get("GET message/get/V2");
        if (getMood != null) b.endpoints.put("GET message/get/V2", (user, query, body) -> g.withChallenge(getMood.answer(user, query, body)));
        b.endpoints.put("GET daily/challenge/album/home", (user, query, body) -> g.albumHome(query.get("userChallengeId")));
        b.endpoints.put("GET user/daily/task/list/v2", (user, query, body) -> b.ok(g.taskList(user)));
        b.endpoints.put("GET user/daily/task/fire", (user, query, body) -> {
            int type = BackendServer.intOf(query.get("type"), 0);
            if (task(type) == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "任务不存在", null);
            g.states(user).putIfAbsent(type, 1);
            return b.ok(null);
        });
        b.endpoints.put("GET user/daily/task/receive", (user, query, body) -> g.receive(user, BackendServer.intOf(query.get("type"), 0)));
        b.endpoints.put("GET user/comment/reward/receive", (user, query, body) -> {
            if (!g.commentRewarded.add(user.userId)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "奖励已领取", null);
            user.shells += 200;
            return b.ok(reward("-99"));
        });
        b.endpoints.put("GET course/category/list", (user, query, body) -> b.ok(b.gson.toJsonTree(java.util.List.of(
                Map.of("id", 1, "name", "情绪"), Map.of("id", 2, "name", "睡眠")))));
        b.endpoints.put("GET course/list", (user, query, body) -> {
            int category = BackendServer.intOf(query.get("categoryId"), 0);
            JsonArray list = new JsonArray();
            for (Object[] course : COURSES) {
                // category -1 lists the courses the user bought
                boolean mine = g.bought(user).contains((String) course[0]);
                if (category == 0 || category == (int) course[1] || category == -1 && mine) list.add(g.course(user, course));
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            page.addProperty("nextHasMore", 0);
            page.addProperty("total", list.size());
            return b.ok(page);
        });
        b.endpoints.put("GET course/detail", (user, query, body) -> {
            Object[] course = course(query.get("id"));
            if (course == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "课程不存在", null);
            return b.ok(g.course(user, course));
        });
        b.endpoints.put("GET course/buy", (user, query, body) -> {
            Object[] course = course(query.get("id"));
            if (course == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "课程不存在", null);
            JsonObject result = new JsonObject();
            int price = (int) course[3];
            if (g.bought(user).contains((String) course[0])) {
                result.addProperty("result", 0);
            } else if (user.shells < price) {
                // BuyProdResult.result 13101: the balance is too low
                result.addProperty("result", 13101);
            } else {
                user.shells -= price;
                g.bought(user).add((String) course[0]);
                result.addProperty("result", 0);
            }
            return b.ok(result);
        });
        b.endpoints.put("GET course/lesson/detail", (user, query, body) -> {
            JsonObject lesson = g.lesson(user, query.get("id"));
            return lesson == null ? BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "课程不存在", null) : b.ok(lesson);
        });
        b.endpoints.put("GET course/lesson/report", (user, query, body) -> {
            String id = query.get("id");
            if (g.lesson(user, id) == null || !id.startsWith(query.get("courseId") + "-l")) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "课程不存在", null);
            g.learned.computeIfAbsent(user.userId, k -> new HashSet<>()).add(id);
            return b.ok(null);
        });
        b.endpoints.put("GET ability/practice/list", (user, query, body) -> {
            JsonArray metas = new JsonArray();
            String[][] trainings = {{"1", "勇气训练", "对陌生人说早安"}, {"2", "专注训练", "十分钟不看手机"}};
            for (String[] t : trainings) {
                JsonObject meta = new JsonObject();
                meta.addProperty("type", Integer.parseInt(t[0]));
                JsonArray challenges = new JsonArray();
                JsonObject challenge = new JsonObject();
                challenge.addProperty("id", "ch" + t[0]);
                challenge.addProperty("title", t[2]);
                challenge.addProperty("categoryName", t[1]);
                challenge.addProperty("totalDays", 7);
                challenges.add(challenge);
                meta.add("dailyChallengeVOs", challenges);
                metas.add(meta);
            }
            return b.ok(metas);
        });
        b.endpoints.put("GET moodtest/list", (user, query, body) -> b.ok(b.gson.toJsonTree(java.util.List.of(
                Map.of("id", 1, "name", "你的情绪底色", "label", "情绪", "remark", "12道题", "testUrl", "https://test.xindao.example/moodtest/1"),
                Map.of("id", 2, "name", "压力来自哪里", "label", "压力", "remark", "10道题", "testUrl", "https://test.xindao.example/moodtest/2")))));
        b.endpoints.put("GET map/home", (user, query, body) -> b.ok(g.graph(user)));
        b.endpoints.put("GET map/scene/detail", (user, query, body) -> {
            int type = BackendServer.intOf(query.get("id"), 0);
            if (type < 1 || type > SCENES.length) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "场景不存在", null);
            return b.ok(g.scene(user, type));
        });
        b.endpoints.put("GET map/task/finish", (user, query, body) -> {
            int type = BackendServer.intOf(query.get("type"), 0);
            if (type < 1 || type > SCENES.length) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "任务不存在", null);
            // 10003: the task was finished before (the app counts it as recorded)
            if (g.scenes(user).putIfAbsent(type, 1) != null) return BackendServer.envelope(BackendServer.CODE_EXISTS, "任务已完成", null);
            JsonArray done = new JsonArray();
            g.scenes(user).keySet().forEach(t -> {
                JsonObject task = new JsonObject();
                task.addProperty("type", t);
                task.addProperty("title", SCENES[t - 1][1]);
                task.addProperty("finished", 1);
                done.add(task);
            });
            return b.ok(done);
        });
        b.endpoints.put("GET map/fragment/receive", (user, query, body) -> {
            int type = BackendServer.intOf(query.get("type"), 0);
            Integer state = g.scenes(user).get(type);
            if (state == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "任务还没有完成", null);
            if (state == 2) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "碎片已领取", null);
            g.scenes(user).put(type, 2);
            user.shells += Integer.parseInt(SCENES[type - 1][2]);
            return b.ok(null);
        });
        b.endpoints.put("GET map/reward/receive", (user, query, body) -> {
            if (g.fragments(user) < SCENES.length) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "碎片还没有集齐", null);
            if (!g.graphRewarded.add(user.userId)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "奖励已领取", null);
            return b.ok(null);
        });
        b.endpoints.put("GET label/detail", (user, query, body) -> {
            if (medal(query.get("id")) == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "铭语不存在", null);
            JsonArray list = new JsonArray();
            for (String[] medal : MEDALS) list.add(g.medal(user, medal));
            return b.ok(list);
        });
        b.endpoints.put("GET label/list", (user, query, body) -> {
            // one category (1) holds the whole series
            if (BackendServer.intOf(query.get("category"), 0) != 1) return b.ok(new JsonArray());
            JsonArray list = new JsonArray();
            for (String[] medal : MEDALS) list.add(g.medal(user, medal));
            return b.ok(list);
        });
        b.endpoints.put("GET label/wear", (user, query, body) -> {
            String id = query.get("labelId");
            if (medal(id) == null || !held(id)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "你还没有点亮这个铭语", null);
            if (BackendServer.intOf(query.get("type"), 0) == 1) g.worn.put(user.userId, id);
            else g.worn.remove(user.userId, id);
            return b.ok(null);
        });
        // HostExamHomeBean holds no fields in this build: the premise answers an empty object
        b.endpoints.put("GET host/exam/premise", (user, query, body) -> b.ok(new JsonObject()));
        b.endpoints.put("GET activityTopic/entry/get", (user, query, body) -> b.ok(b.gson.toJsonTree(
                Map.of("hasActivity", 1, "id", "a1", "icon", ""))));
    }

    private static Object[] task(int type) {
        for (Object[] task : TASKS) if ((int) task[0] == type) return task;
        return null;
    }

    private static Object[] course(String id) {
        for (Object[] course : COURSES) if (course[0].equals(id)) return course;
        return null;
    }

    private static String[] medal(String id) {
        for (String[] medal : MEDALS) if (medal[0].equals(id)) return medal;
        return null;
    }

    private static boolean held(String medalId) {
        return MEDALS[0][0].equals(medalId);
    }

    private static JsonObject reward(String id) {
        JsonObject reward = new JsonObject();
        reward.addProperty("id", id);
        return reward;
    }

    private Map<Integer, Integer> states(BackendServer.User user) {
        Map<Integer, Integer> states = tasks.computeIfAbsent(user.userId, k -> new HashMap<>());
        states.putIfAbsent(1, 1);
        return states;
    }

    private Map<Integer, Integer> scenes(BackendServer.User user) {
        return scenes.computeIfAbsent(user.userId, k -> new HashMap<>());
    }

    private int fragments(BackendServer.User user) {
        return (int) scenes(user).values().stream().filter(state -> state == 2).count();
    }

    /** UserGraphMeta {fragmentCount, rewardReceived, rewardImg, list of the scenes}. */
    private JsonObject graph(BackendServer.User user) {
        JsonObject meta = new JsonObject();
        meta.addProperty("fragmentCount", fragments(user));
        meta.addProperty("rewardReceived", graphRewarded.contains(user.userId) ? 1 : 0);
        meta.addProperty("rewardImg", "");
        JsonArray list = new JsonArray();
        for (int type = 1; type <= SCENES.length; type++) list.add(scene(user, type));
        meta.add("list", list);
        return meta;
    }

    /** GraphSceneMissionBean: the scene, its one task (GraphChildMissionBean, status 1 done) and its reward. */
    private JsonObject scene(BackendServer.User user, int type) {
        String[] scene = SCENES[type - 1];
        int state = scenes(user).getOrDefault(type, 0);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", String.valueOf(type));
        bean.addProperty("type", type);
        bean.addProperty("name", scene[0]);
        bean.addProperty("icon", "");
        bean.addProperty("rewardReceived", state == 2 ? 1 : 0);
        bean.addProperty("taskCount", 1);
        bean.addProperty("finishedTaskCount", state > 0 ? 1 : 0);
        bean.addProperty("homeDesc", scene[1]);
        JsonObject reward = new JsonObject();
        reward.addProperty("shellCount", Integer.parseInt(scene[2]));
        reward.addProperty("fragmentCount", 1);
        bean.add("reward", reward);
        JsonArray children = new JsonArray();
        JsonObject child = new JsonObject();
        child.addProperty("type", type);
        child.addProperty("status", state > 0 ? 1 : 0);
        child.addProperty("icon", "");
        child.addProperty("name", scene[1]);
        child.addProperty("desc", scene[1]);
        children.add(child);
        bean.add("list", children);
        return bean;
    }

    /** MedalMetaInfo: the medal, with userLabelInfo (status 1 held, 2 worn) when the user holds it. */
    private JsonObject medal(BackendServer.User user, String[] medal) {
        JsonObject bean = new JsonObject();
        bean.addProperty("labelId", medal[0]);
        bean.addProperty("meetId", "meet-" + medal[0]);
        bean.addProperty("name", medal[1]);
        bean.addProperty("access", medal[2]);
        if (held(medal[0])) {
            JsonObject hold = new JsonObject();
            hold.addProperty("id", user.userId + "-" + medal[0]);
            hold.addProperty("status", medal[0].equals(worn.get(user.userId)) ? 2 : 1);
            bean.add("userLabelInfo", hold);
        }
        return bean;
    }

    private Set<String> bought(BackendServer.User user) {
        return bought.computeIfAbsent(user.userId, k -> new HashSet<>());
    }

    /** MissionInfoBean list; the shells a mission pays are its shellReward (type 3). */
    private JsonArray taskList(BackendServer.User user) {
        JsonArray list = new JsonArray();
        for (Object[] task : TASKS) {
            int state = states(user).getOrDefault((int) task[0], 0);
            JsonObject bean = new JsonObject();
            bean.addProperty("id", "t" + task[0]);
            bean.addProperty("type", (int) task[0]);
            bean.addProperty("title", (String) task[1]);
            bean.addProperty("document", (String) task[2]);
            bean.addProperty("finished", state >= 1 ? 1 : 0);
            bean.addProperty("rewarded", state == 2 ? 1 : 0);
            bean.addProperty("total", 1);
            bean.addProperty("progress", state >= 1 ? 1 : 0);
            JsonObject shells = new JsonObject();
            shells.addProperty("id", "s" + task[0]);
            shells.addProperty("name", "贝壳");
            shells.addProperty("size", (int) task[3]);
            shells.addProperty("type", 3);
            bean.add("shellReward", shells);
            list.add(bean);
        }
        return list;
    }

    private JsonObject receive(BackendServer.User user, int type) {
        Object[] task = task(type);
        if (task == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "任务不存在", null);
        int state = states(user).getOrDefault(type, 0);
        if (state == 0) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "任务还没有完成", null);
        if (state == 2) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "奖励已领取", null);
        states(user).put(type, 2);
        user.shells += (int) task[3];
        return b.ok(reward("r" + type));
    }

    /** CourseDetailBean: rarityLevel 1 prices it in shells; one free lesson opens each course. */
    private JsonObject course(BackendServer.User user, Object[] course) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", (String) course[0]);
        bean.addProperty("bought", bought(user).contains((String) course[0]) ? 1 : 0);
        bean.addProperty("virtualCoin", (int) course[3]);
        bean.addProperty("rarityLevel", 1);
        bean.addProperty("hasDiary", 0);
        bean.addProperty("commentNumber", 0);
        JsonArray chapters = new JsonArray();
        int index = 1;
        for (String title : (String[]) course[4]) {
            JsonObject chapter = new JsonObject();
            chapter.addProperty("id", course[0] + "-" + index);
            chapter.addProperty("title", title);
            JsonArray lessons = new JsonArray();
            JsonObject lesson = new JsonObject();
            lesson.addProperty("id", course[0] + "-l" + index);
            lesson.addProperty("index", index);
            lesson.addProperty("title", title + "·第一课");
            lesson.addProperty("isFree", index == 1);
            lessons.add(lesson);
            chapter.add("list", lessons);
            chapters.add(chapter);
            index++;
        }
        bean.add("chapterList", chapters);
        return bean;
    }

    /** LessonBean of a lesson ("<course>-l<chapter>"): its audio; unlock 1 once the user learned it; totalCount, the users who did. */
    private JsonObject lesson(BackendServer.User user, String id) {
        Object[] course = id == null ? null : course(id.split("-l")[0]);
        if (course == null) return null;
        for (JsonElement chapter : course(user, course).getAsJsonArray("chapterList"))
            for (JsonElement l : chapter.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject lesson = l.getAsJsonObject();
                if (!id.equals(lesson.get("id").getAsString())) continue;
                lesson.addProperty("url", b.baseUrl() + "course/audio/" + id + ".mp3");
                lesson.addProperty("unlock", learned.getOrDefault(user.userId, Set.of()).contains(id) ? 1 : 0);
                lesson.addProperty("totalCount", learned.values().stream().filter(s -> s.contains(id)).count());
                return lesson;
            }
        return null;
    }

    /** MoodCourseBean of a mood published from a lesson: the course and that lesson. */
    private JsonObject moodCourse(BackendServer.User user, Object[] course, String lesson) {
        JsonObject bean = new JsonObject();
        JsonObject info = course(user, course);
        bean.add("courseInfo", info);
        for (JsonElement chapter : info.getAsJsonArray("chapterList"))
            for (JsonElement l : chapter.getAsJsonObject().getAsJsonArray("list"))
                if (lesson.equals(l.getAsJsonObject().get("id").getAsString())) bean.add("userLesson", l);
        return bean;
    }

    private static Object[] challenge(String id) {
        for (Object[] c : CHALLENGES) if (c[0].equals(id)) return c;
        return null;
    }

    /** Joins a daily challenge: a new run of it for the user, from today. */
    JsonObject joinChallenge(BackendServer.User user, String challengeId) {
        Object[] c = challenge(challengeId);
        if (c == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "挑战不存在", null);
        Object[] run = {"uc-" + (runs.size() + 1), user, c, BackendServer.now()};
        runs.add(run);
        JsonObject resp = new JsonObject();
        resp.add("dailyChallengeVO", challengeInfo(run));
        return b.ok(resp);
    }

    private static JsonObject challengeBase(Object[] c) {
        JsonObject info = new JsonObject();
        info.addProperty("id", (String) c[0]);
        info.addProperty("type", (Integer) c[5]);
        info.addProperty("isAlbum", (Integer) c[5] == 2);
        info.addProperty("isMusic", (Integer) c[5] == 3);
        info.addProperty("title", (String) c[1]);
        info.addProperty("text", (String) c[2]);
        info.addProperty("totalDays", (Integer) c[3]);
        JsonObject medal = new JsonObject();
        medal.addProperty("labelId", (String) c[4]);
        info.add("labelVO", medal);
        return info;
    }

    private JsonObject challengeInfo(Object[] run) {
        JsonObject info = challengeBase((Object[]) run[2]);
        info.addProperty("startDate", (Long) run[3]);
        JsonObject progress = new JsonObject();
        progress.addProperty("id", (String) run[0]);
        progress.addProperty("status", 1);
        progress.addProperty("challengedDays", days(run));
        if ((Integer) ((Object[]) run[2])[5] == 3) {
            // a training day is done once its music was listened to, one day a day
            Map<String, Long> done = trained(run);
            boolean today = done.values().stream().anyMatch(t -> t / 86_400_000L == BackendServer.now() / 86_400_000L);
            progress.addProperty("challengedDays", done.size());
            progress.addProperty("todaySigned", today);
            progress.addProperty("shouldSign", !today && done.size() < (Integer) ((Object[]) run[2])[3]);
        }
        info.add("userChallengeInfo", progress);
        return info;
    }

    /** A page of the challenges, each with the user's latest run of it (startTime its join time) when there is one. */
    JsonObject nearList(BackendServer.User user, Map<String, String> query) {
        int page = BackendServer.intOf(query.get("page"), 1), size = BackendServer.intOf(query.get("pageSize"), 30);
        JsonArray list = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < Math.min(CHALLENGES.length, page * size); i++) {
            Object[] run = null;
            for (Object[] r : runs) if (r[1] == user && r[2] == CHALLENGES[i]) run = r;
            JsonObject info = run != null ? challengeInfo(run) : challengeBase(CHALLENGES[i]);
            if (run != null) info.addProperty("startTime", (Long) run[3]);
            list.add(info);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("hasMore", page * size < CHALLENGES.length ? 1 : 0);
        resp.add("challengeList", list);
        return b.ok(resp);
    }

    /** The days of a run so far: the day of joining is day 1. */
    private static int days(Object[] run) {
        int passed = (int) ((BackendServer.now() - (Long) run[3]) / 86_400_000L) + 1;
        return Math.min(passed, (Integer) ((Object[]) run[2])[3]);
    }

    /** The user's latest run with its day of today, signed once the user published a mood for it; empty without a run. */
    JsonObject latest(BackendServer.User user) {
        Object[] run = null;
        for (Object[] r : runs) if (r[1] == user) run = r;
        JsonObject resp = new JsonObject();
        if (run == null) return b.ok(resp);
        String dayId = ((Object[]) run[2])[0] + "-d" + days(run);
        JsonObject day = new JsonObject();
        day.addProperty("id", dayId);
        day.addProperty("dayNo", days(run));
        boolean signed = moodFor(dayId, user.uuid) != null;
        JsonElement trainedToday = challengeInfo(run).getAsJsonObject("userChallengeInfo").get("todaySigned");
        day.addProperty("daySigned", signed || trainedToday != null && trainedToday.getAsBoolean());
        resp.add("info", challengeInfo(run));
        resp.add("detail", day);
        resp.addProperty("onGoing", true);
        return b.ok(resp);
    }

    /** The mood the user of this uuid published for the challenge day dayId (the latest, if several), or null. */
    private JsonObject moodFor(String dayId, String uuid) {
        JsonObject mood = null;
        for (JsonObject m : PostEndpoints.moods(b))
            if (dayId.equals(moodDays.get(m.get("id").getAsString())) && m.get("userUuid").getAsString().equals(uuid)) mood = m;
        return mood;
    }

    /** A run's home: the challenge and one record a day, the mood the user published for it or the absent text. */
    JsonObject challengeHome(String runId) {
        Object[] run = null;
        for (Object[] r : runs) if (r[0].equals(runId)) run = r;
        if (run == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "挑战不存在", null);
        BackendServer.User owner = (BackendServer.User) run[1];
        JsonArray records = new JsonArray();
        for (int day = 1; day <= days(run); day++) {
            String dayId = ((Object[]) run[2])[0] + "-d" + day;
            JsonObject record = new JsonObject();
            record.addProperty("challengeDetailId", dayId);
            JsonObject mood = moodFor(dayId, owner.uuid);
            record.addProperty("type", mood == null ? 2 : 1);
            if (mood != null) record.add("message", mood);
            else record.addProperty("absentText", "这一天没有记录");
            records.add(record);
        }
        JsonObject resp = new JsonObject();
        resp.add("info", challengeInfo(run));
        resp.add("recordList", records);
        return b.ok(resp);
    }

    /** A challenge with the user's run (when given) and its days: each day's mood count; the training music is catalogue data. */
    JsonObject challengeDetail(BackendServer.User user, String challengeId, String runId) {
        Object[] c = challenge(challengeId);
        if (c == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "挑战不存在", null);
        Object[] run = null;
        for (Object[] r : runs) if (r[0].equals(runId) && r[1] == user && r[2] == c) run = r;
        JsonObject resp = new JsonObject();
        resp.add("dailyChallengeVO", run != null ? challengeInfo(run) : challengeBase(c));
        JsonArray days = new JsonArray();
        for (int day = 1; day <= (Integer) c[3]; day++) {
            String dayId = c[0] + "-d" + day;
            JsonObject info = new JsonObject();
            info.addProperty("id", dayId);
            info.addProperty("dayNo", day);
            info.addProperty("detail", "第" + day + "天");
            int count = 0;
            for (JsonObject m : PostEndpoints.moods(b)) if (dayId.equals(moodDays.get(m.get("id").getAsString()))) count++;
            info.addProperty("totalCount", count);
            JsonObject music = new JsonObject();
            music.addProperty("duration", 300);
            info.add("musicDetailInfo", music);
            if (run != null && trained(run).containsKey(dayId)) {
                JsonObject mine = new JsonObject();
                mine.addProperty("status", 3);
                info.add("userDetailInfo", mine);
            }
            days.add(info);
        }
        resp.add("detailList", days);
        return b.ok(resp);
    }

    /** Today's page of the user's album when the latest run is an album's: a mood published goes in it. */
    private String albumToday(BackendServer.User user) {
        Object[] run = null;
        for (Object[] r : runs) if (r[1] == user) run = r;
        return run == null || (Integer) ((Object[]) run[2])[5] != 2 ? null : ((Object[]) run[2])[0] + "-d" + days(run);
    }

    /** A mood published for a day of its author's run of a challenge (after joining it) carries that run and the day. */
    private JsonObject withChallenge(JsonObject answer) {
        JsonElement data = answer.get("data");
        String day = data != null && data.isJsonObject() ? moodDays.get(data.getAsJsonObject().get("id").getAsString()) : null;
        if (day == null) return answer;
        JsonObject mood = data.getAsJsonObject().deepCopy();
        Object[] run = null;
        for (Object[] r : runs)
            if (day.startsWith(((Object[]) r[2])[0] + "-d") && ((BackendServer.User) r[1]).uuid.equals(mood.get("userUuid").getAsString())
                    && (Long) r[3] <= mood.get("publishDate").getAsLong()) run = r;
        if (run == null) return answer;
        JsonObject challenge = new JsonObject(), detail = new JsonObject();
        detail.addProperty("id", day);
        detail.addProperty("dayNo", Integer.parseInt(day.substring(day.lastIndexOf("-d") + 2)));
        challenge.add("info", challengeInfo(run));
        challenge.add("detail", detail);
        mood.add("challenge", challenge);
        return b.ok(mood);
    }

    /** An album run's home: the run and its days so far, each with the page its author published for it, shown when public. */
    JsonObject albumHome(String runId) {
        Object[] run = null;
        for (Object[] r : runs) if (r[0].equals(runId) && (Integer) ((Object[]) r[2])[5] == 2) run = r;
        if (run == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "纪念册不存在", null);
        String owner = ((BackendServer.User) run[1]).uuid;
        JsonArray days = new JsonArray();
        for (int day = 1; day <= days(run); day++) {
            String dayId = ((Object[]) run[2])[0] + "-d" + day;
            JsonObject info = new JsonObject();
            info.addProperty("id", dayId);
            info.addProperty("dayNo", day);
            info.addProperty("detail", "第" + day + "天");
            JsonObject m = moodFor(dayId, owner);
            if (m != null) {
                JsonObject page = new JsonObject();
                page.addProperty("msgId", m.get("id").getAsString());
                page.addProperty("visible", m.get("type").getAsInt() == 1 ? "1" : "0");
                page.addProperty("createdTime", m.get("publishDate").getAsLong());
                info.add("userDetailInfo", page);
            }
            days.add(info);
        }
        JsonObject resp = new JsonObject();
        resp.add("dailyChallengeVO", challengeInfo(run));
        resp.add("detailList", days);
        return b.ok(resp);
    }

    private Map<String, Long> trained(Object[] run) {
        return trained.computeIfAbsent((String) run[0], k -> new HashMap<>());
    }

    /** The user listened to the music of a day of a music run: the day after those trained, once a day. */
    JsonObject audition(BackendServer.User user, String runId, String dayId) {
        Object[] run = null;
        for (Object[] r : runs) if (r[0].equals(runId) && r[1] == user && (Integer) ((Object[]) r[2])[5] == 3) run = r;
        if (run == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "挑战不存在", null);
        JsonObject progress = challengeInfo(run).getAsJsonObject("userChallengeInfo");
        if (!progress.get("shouldSign").getAsBoolean() || !(((Object[]) run[2])[0] + "-d" + (trained(run).size() + 1)).equals(dayId))
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "完成上一个就能解锁", null);
        trained(run).put(dayId, BackendServer.now());
        return b.ok(null);
    }

    /** The moods published for a challenge day, newest first, a page after msgId; the user's own first. */
    JsonObject dayMoods(BackendServer.User user, Map<String, String> query) {
        String dayId = query.get("challengeDetailId");
        int size = BackendServer.intOf(query.get("pageSize"), 10);
        String after = query.get("msgId");
        java.util.List<JsonObject> all = new java.util.ArrayList<>(PostEndpoints.moods(b));
        java.util.Collections.reverse(all);
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        boolean open = after == null, more = false;
        for (JsonObject m : all) {
            if (!dayId.equals(moodDays.get(m.get("id").getAsString()))) continue;
            if (mine == null && m.get("userUuid").getAsString().equals(user.uuid)) mine = m;
            if (!open) { open = m.get("id").getAsString().equals(after); continue; }
            if (list.size() == size) { more = true; break; }
            list.add(m);
        }
        JsonObject resp = new JsonObject();
        if (mine != null) resp.add("userMessage", mine);
        // the day's hot moods, on its first page: the liked ones, most liked first, three at most
        if (after == null) {
            JsonArray top = new JsonArray();
            all.stream().filter(m -> dayId.equals(moodDays.get(m.get("id").getAsString())))
                    .filter(m -> !moodLikes.getOrDefault(m.get("id").getAsString(), java.util.Set.of()).isEmpty())
                    .sorted(java.util.Comparator.comparingInt((JsonObject m) -> -moodLikes.get(m.get("id").getAsString()).size()))
                    .limit(3)
                    .forEach(m -> {
                        JsonObject hot = m.deepCopy();
                        java.util.Set<Integer> likers = moodLikes.get(m.get("id").getAsString());
                        hot.addProperty("likeCounter", likers.size());
                        hot.addProperty("liked", likers.contains(user.userId) ? "1" : "0");
                        top.add(hot);
                    });
            if (top.size() > 0) resp.add("topList", top);
        }
        resp.add("list", list);
        resp.addProperty("nextHasMore", more ? 1 : 0);
        return b.ok(resp);
    }
}
