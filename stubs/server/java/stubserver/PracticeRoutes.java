/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the requests of practice, exams, VIP, videos, articles and the PK game.
 * Data: data/practice.json (question statistics, exam scores, question-bank versions with their SQL, the VIP course,
 * coupons, videos and lives with their comments, articles, the new-licence entries, PK robots, the provinces the app
 * ranks as one: rank_provinces); the PK game's
 * WebSocket server is PracticeGame.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PracticeRoutes {
    private static final String JK = "http://kaojiazhao.appservice.example/";

    private PracticeRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : store.list("exam_scores")) {
            JsonObject score = e.getAsJsonObject();
            score.addProperty("ctime", now - score.get("ago").getAsLong());
        }

        // the most-missed and the hardest questions of a course and licence type, from the answer statistics
        server.route("index/qrank", r -> Json.ok(ranks(store, r, false)));
        server.route("index/difficulty", r -> Json.ok(ranks(store, r, true)));

        // scores synced to the coach and PK exams are kept per user; the ranking is each user's best
        server.route("xc_v6/findCoach/syncscore", r -> syncScores(store, r));
        server.route("index/urank", r -> Json.ok(rank(store, r)));
        // the share (percent) of the course's kept exam scores, of users of the city "t" when given, below the
        // given score (asc=1) or above it
        server.route("index/score_rank_ratio", r -> {
            int count = 0;
            int passed = 0;
            for (JsonElement e : store.list("exam_scores")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject user = store.find("users", "uid", Json.str(s, "uid"));
                if (Json.is(s, "course", r.param("course", "1")) && (r.param("t") == null || user == null || Json.is(user, "cityid", r.param("t")))) {
                    count++;
                    int diff = s.get("score").getAsInt() - r.intParam("score", 0);
                    passed += "1".equals(r.param("asc")) ? (diff < 0 ? 1 : 0) : (diff > 0 ? 1 : 0);
                }
            }
            return Json.ok(String.valueOf(count == 0 ? 0 : passed * 100 / count));
        });
        // a kept score counts in the city it was sent from (a user without a city gets it); the rank is the user's place
        // in that city's (or its ranked province's) ranking of the day (index/urank's "today", where the app's ranking
        // opens), by each user's best
        server.route("index/exam", r -> {
            String uid = r.uid(store);
            int score = r.intParam("right", 0) * 100 / Math.max(1, r.intParam("total", 1));
            String city = r.param("city", "0");
            long time = System.currentTimeMillis() / 1000;
            JsonObject sent = Json.of("uid", uid, "course", r.intParam("course", 1), "score", score,
                    "used_time", r.intParam("used_time", 0), "ctime", time);
            JsonObject user = store.find("users", "uid", uid);
            if (!"0".equals(city)) {
                sent.addProperty("city", city);
                if (user != null && !user.has("cityid")) {
                    user.addProperty("cityid", city);
                }
            }
            if (uid != null) {
                store.list("exam_scores").add(sent);
            }
            int rank = 1;
            for (JsonObject s : best(store, r.param("course", "1"), area(store, city), time - 86400)) {
                if (uid != null ? Json.is(s, "uid", uid) : better(s, sent) >= 0) {
                    break;
                }
                rank++;
            }
            return Json.ok(Json.of("score", score, "rank", rank));
        });

        // the exam date of the signed-in user (or of the device), per course
        server.route("xc_v6/sprint/setExamTime", r -> {
            JsonObject dates = store.obj("sprint_exam_times");
            String who = r.uid(store) != null ? r.uid(store) : r.param("openUDID", "device");
            JsonObject mine = dates.has(who) ? dates.getAsJsonObject(who) : new JsonObject();
            mine.addProperty(r.param("course", "1"), r.param("exam_time", "0"));
            dates.add(who, mine);
            return Json.ok(null);
        });

        // newer question-bank versions for the licence type and city, each with a zip of its SQL
        server.route("xc_v1/System/checkQuestionVersion", r -> Json.ok(versions(store, r, r.intParam("question_version", 0))));
        server.prefix("static/question/", r -> {
            String name = r.path.substring("static/question/".length()).replace(".zip", "");
            for (JsonElement e : store.list("question_versions")) {
                JsonObject v = e.getAsJsonObject();
                if (name.equals(patchName(v))) {
                    return new Resp(200, "application/zip", zip(name + ".sql", v.getAsJsonArray("sql")));
                }
            }
            return null;
        });

        // the VIP course, its comments, coupons and orders (which stay unpaid: no VIP is granted here)
        server.route("xc_v6/vipCourse/courseInfo", r -> Json.ok(Json.copy(store.obj("vip_course"))));
        server.route("xc_v6/vipCourse/comments", r -> Json.ok(Json.of("open_total", store.obj("vip_course").get("open_total"),
                "comments", Json.array(Json.filter(store.list("vip_comments"), null, null)))));
        server.route("xc_v6/vipCourse/checkCouponCode", r -> {
            JsonObject coupon = store.find("vip_coupons", "code", r.param("coupon_code", "").toUpperCase());
            if (coupon == null) {
                return Json.fail(0, "优惠码无效");
            }
            return Json.ok(Json.of("coupon_can_use", 1, "coupon_money", coupon.get("money")));
        });
        server.route("xc_v6/vipCourse/confirmBuy", r -> {
            JsonObject coupon = r.param("coupon_code") == null ? null : store.find("vip_coupons", "code", r.param("coupon_code").toUpperCase());
            if (r.param("coupon_code") != null && coupon == null) {
                return Json.fail(0, "优惠码无效");
            }
            double price = store.obj("vip_course").get("price").getAsDouble() - (coupon == null ? 0 : coupon.get("money").getAsDouble());
            String serial = "VIP" + store.nextId("vip_orders", "id");
            store.list("vip_orders").add(Json.of("id", serial.substring(3), "serial_number", serial, "uid", r.uid(store),
                    "course", r.param("course"), "car_type", r.param("car_type"), "payment_type", r.param("payment_type"),
                    "coupon_code", coupon == null ? null : coupon.get("code"), "price", price, "paid", 0));
            JsonArray channels = new JsonArray();
            channels.add("2".equals(r.param("payment_type")) ? "wechat" : "alipay");
            return Json.ok(Json.of("serial_number", PayRoutes.order(store, serial, r.uid(store), price, "VIP 课程"), "channels", channels));
        });
        server.route("xc_v6/vipCourse/courseStatus", r -> {
            JsonObject paid = null;
            for (JsonElement e : store.list("vip_orders")) {
                JsonObject order = e.getAsJsonObject();
                if (r.uid(store) != null && Json.is(order, "uid", r.uid(store)) && order.get("paid").getAsInt() == 1) {
                    paid = order;
                }
            }
            JsonObject stages = store.obj("vip_stages");
            String who = r.uid(store) == null ? r.param("openUDID", "device") : r.uid(store);
            JsonObject mine = stages.has(who) ? stages.getAsJsonObject(who) : new JsonObject();
            JsonObject status = Json.of("is_vip", paid == null ? 0 : 1, "expired", 0, "device_can_use", 1,
                    "buy_time", paid == null ? 0 : paid.get("id"));
            JsonObject scores = store.obj("vip_scores").has(who) ? store.obj("vip_scores").getAsJsonObject(who) : new JsonObject();
            for (String course : new String[]{"1", "4"}) {
                if (mine.has(course) || scores.has(course)) {
                    // the course's VIP exams: how many, their average and the list (saveExamScore)
                    JsonObject info = mine.has(course) ? Json.copy(mine.getAsJsonObject(course)) : new JsonObject();
                    JsonArray list = scores.has(course) ? scores.getAsJsonArray(course) : new JsonArray();
                    int sum = 0;
                    for (JsonElement e : list) {
                        sum += e.getAsJsonObject().get("score").getAsInt();
                    }
                    info.addProperty("exam_times", list.size());
                    info.addProperty("avg_score", list.size() == 0 ? 0 : sum / list.size());
                    info.add("score_list", Json.GSON.fromJson(list, JsonArray.class));
                    status.add("course" + course + "_info", info);
                }
            }
            return Json.ok(status);
        });
        server.route("xc_v6/vipCourse/saveExamScore", r -> {
            // a VIP mock exam's score, time used and time answered, kept per user (or device) and course
            JsonObject scores = store.obj("vip_scores");
            String who = r.uid(store) == null ? r.param("openUDID", "device") : r.uid(store);
            JsonObject mine = scores.has(who) ? scores.getAsJsonObject(who) : new JsonObject();
            String course = "3".equals(r.param("course")) ? "4" : r.param("course", "1");
            JsonArray list = mine.has(course) ? mine.getAsJsonArray(course) : new JsonArray();
            list.add(Json.of("score", r.intParam("score", 0), "used_time", r.intParam("used_time", 0), "answer_time", r.intParam("answer_time", 0)));
            mine.add(course, list);
            scores.add(who, mine);
            return Json.ok(String.valueOf(list.size()));
        });
        server.route("xc_v6/vipCourse/setStage", r -> {
            // the stage reached and the questions answered, per user (or device) and course, given back by courseStatus
            JsonObject stages = store.obj("vip_stages");
            String who = r.uid(store) == null ? r.param("openUDID", "device") : r.uid(store);
            JsonObject mine = stages.has(who) ? stages.getAsJsonObject(who) : new JsonObject();
            mine.add("3".equals(r.param("course")) ? "4" : r.param("course", "1"),
                    Json.of("stage", r.intParam("stage", 0), "question_ids", r.param("question_ids", "")));
            stages.add(who, mine);
            return Json.ok(r.param("stage", "0"));
        });

        // videos and lives of a course and licence type, their details, likes and comments
        server.route("xc_v6/video/videoList", r -> Json.ok(page(store, "videos", r)));
        server.route("xc_v6/video/liveList", r -> Json.ok(page(store, "lives", r)));
        server.route("xc_v6/video/recommendLive", r -> Json.ok(counted(store, Json.slice(Json.filter(store.list("lives"),
                l -> Json.is(l, "recommend", 1) && Json.is(l, "course", r.param("course")) && Json.is(l, "car_type", r.param("car_type")), null),
                r.intParam("start", 0), r.intParam("limit", 10)))));
        server.route("xc_v6/video/videoDetail", r -> detail(store, "videos", r));
        server.route("xc_v6/video/liveDetail", r -> detail(store, "lives", r));
        server.route("xc_v6/video/admireVideo", r -> admire(store, "videos", r));
        server.route("xc_v6/video/admireLive", r -> admire(store, "lives", r));
        // a video's file for the offline download, or for a forum video (视频趣闻) that lists it: the stored bytes of the video at that address
        server.prefix("video.studyapp.example/", r -> {
            JsonPrimitive url = new JsonPrimitive("http://" + r.host + "/" + r.path);
            List<JsonObject> news = Json.filter(store.list("forum_news"), n -> n.has("video") && n.getAsJsonArray("video").contains(url), null);
            JsonObject video = news.isEmpty() ? store.find("videos", "video_url", url.getAsString()) : news.get(0);
            return video == null ? null : new Resp(200, "video/mp4", Json.str(video, "file").getBytes(StandardCharsets.UTF_8));
        });
        server.route("kaojiazhao/post_kernel", r -> posts(store, r));
        server.route("BusinessConfig/kjzAnswer", r -> Json.ok(Json.copy(store.obj("kjz_answer"))));

        // the forum topic of each question of a course
        server.route("index/tid", r -> {
            JsonObject map = new JsonObject();
            for (JsonObject t : Json.filter(store.list("question_topics"), t -> Json.is(t, "course", r.param("course")), null)) {
                map.add(Json.str(t, "question_id"), t.get("tid"));
            }
            return Json.ok(map);
        });

        // headlines of a course, articles or videos by type, the pinned item, newer articles of a source
        // the same path lists the forum's news and videos by type (ForumRoutes): headlines are asked for by course
        Route news = server.routed("xc_v1/Enroll/infoList");
        server.route("xc_v1/Enroll/infoList", r -> {
            if (r.param("course") == null && news != null) {
                return news.handle(r);
            }
            String course = r.param("course");
            String type = r.param("type");
            List<JsonObject> items = Json.filter(store.list("infos"),
                    i -> (course == null || Json.is(i, "course", course)) && (type == null || Json.is(i, "type", type)),
                    Comparator.comparing((JsonObject i) -> Json.str(i, "ctime")).reversed());
            int from = r.intParam("pos", 0);
            int limit = r.intParam("limit", 20);
            return Json.ok(Json.of("pos", String.valueOf(from + limit), "topic", Json.slice(items, from, limit)));
        });
        server.route("xc_v1/Enroll/topInfo", r -> {
            List<JsonObject> items = Json.filter(store.list("infos"), i -> Json.is(i, "course", r.param("course")),
                    Comparator.comparing((JsonObject i) -> Json.str(i, "ctime")).reversed());
            return items.isEmpty() ? Json.fail(0, "暂无头条") : Json.ok(Json.copy(items.get(0)));
        });
        server.route("information/get_by_info_uid", r -> {
            List<JsonObject> items = Json.filter(store.list("infos"), i -> Json.is(i, "info_uid", r.param("info_uid")),
                    Comparator.comparing((JsonObject i) -> Json.str(i, "ctime")).reversed());
            int from = r.intParam("pos", 0);
            int limit = r.intParam("limit", 20);
            return Json.ok(Json.of("pos", String.valueOf(from + limit), "topic", Json.slice(items, from, limit)));
        });
        server.route("head_news/unread_news", r -> {
            // the category's newest articles that this device has not been sent yet
            JsonObject seen = store.obj("unread_news_sent");
            String device = r.param("openUDID", "device");
            JsonArray sent = seen.has(device) ? seen.getAsJsonArray(device) : new JsonArray();
            List<JsonObject> items = Json.filter(store.list("infos"), i -> Json.is(i, "info_uid", r.param("info_uid"))
                    && !sent.contains(i.get("info_tid")), Comparator.comparing((JsonObject i) -> Json.str(i, "ctime")).reversed());
            JsonArray page = Json.slice(items, 0, r.intParam("limit", 5));
            for (JsonElement e : page) {
                sent.add(e.getAsJsonObject().get("info_tid"));
            }
            seen.add(device, sent);
            return Json.ok(Json.of("topic", page, "unread_nums", page.size()));
        });

        // the new-licence page's 个性选车 cards: the find-car tags, in their tab order
        server.route("v1-tags-alllist.html", r -> Json.ok(ModuleRoutes.carTags(store)));

        PracticeGame game = new PracticeGame(server);
        game.start();
        server.onStop(game::stop);
    }

    private static JsonArray versions(Store store, Req r, int local) {
        JsonArray out = new JsonArray();
        for (JsonObject v : Json.filter(store.list("question_versions"),
                v -> Json.is(v, "cert_type", r.param("cert_type")) && Json.is(v, "city_id", r.param("city_id"))
                        && v.get("version").getAsInt() > local,
                Comparator.comparingInt(v -> v.get("version").getAsInt()))) {
            JsonObject item = Json.copy(v);
            item.remove("sql");
            item.addProperty("resource_url", JK + "static/question/" + patchName(v) + ".zip");
            out.add(item);
        }
        return out;
    }

    private static String patchName(JsonObject version) {
        return "q_" + Json.str(version, "cert_type") + "_" + Json.str(version, "city_id") + "_" + Json.str(version, "version");
    }

    private static byte[] zip(String name, JsonArray lines) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            for (JsonElement line : lines) {
                out.write((line.getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
            }
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Question ids with their miss ratio, most missed first; the hard list keeps the questions of difficulty 4 and 5. */
    private static JsonArray ranks(Store store, Req r, boolean hard) {
        String course = "4".equals(r.param("course")) ? "3" : r.param("course", "1");
        List<JsonObject> stats = Json.filter(store.list("question_stats"),
                s -> Json.is(s, "course", course) && Json.is(s, "certtype", r.param("certtype"))
                        && (!hard || s.get("difficulty").getAsInt() >= 4),
                Comparator.comparingDouble(PracticeRoutes::missRatio).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject s : stats) {
            out.add(Json.of("question_id", Json.str(s, "question_id"), "ratio", String.format("%.0f", missRatio(s) * 100)));
        }
        return out;
    }

    private static double missRatio(JsonObject s) {
        double wrong = s.get("wrong").getAsDouble();
        return wrong / Math.max(1, wrong + s.get("right").getAsDouble());
    }

    private static Object syncScores(Store store, Req r) {
        String uid = r.uid(store);
        if (uid == null) {
            return Json.fail(401, "请先登录");
        }
        JsonArray scores;
        try {
            scores = Json.GSON.fromJson(r.param("scores", "[]"), JsonArray.class);
        } catch (RuntimeException e) {
            return Json.fail(0, "成绩格式有误");
        }
        for (JsonElement e : scores) {
            JsonObject s = e.getAsJsonObject();
            long created = s.has("created") ? s.get("created").getAsLong() : System.currentTimeMillis();
            store.list("exam_scores").add(Json.of("uid", uid, "coach", r.param("token"), "course", s.get("course"),
                    "score", s.get("exam_score"), "used_time", s.get("used_time"),
                    "ctime", created > 100000000000L ? created / 1000 : created));
        }
        return Json.answer(1, "已同步" + scores.size() + "条成绩", null);
    }

    /** Each user's best score of the course in the period (and the city, unless it is "0"), best first; "my" is the signed-in user's. */
    private static JsonObject rank(Store store, Req r) {
        long now = System.currentTimeMillis() / 1000;
        String t = r.param("t", "all");
        long since = "today".equals(t) ? now - 86400 : "week".equals(t) ? now - 7 * 86400 : "month".equals(t) ? now - 30 * 86400 : 0;
        List<JsonObject> sorted = best(store, r.param("course", "1"), r.param("city", "0"), since);
        JsonArray rank = new JsonArray();
        JsonObject my = null;
        for (int i = 0; i < sorted.size() && i < 100; i++) {
            JsonObject s = sorted.get(i);
            JsonObject item = Json.of("uid", Json.str(s, "uid"), "rank", i + 1, "score", Json.str(s, "score"),
                    "used_time", s.get("used_time"), "ctime", s.get("ctime"));
            rank.add(item);
            if (Json.is(s, "uid", r.uid(store)) && r.uid(store) != null) {
                my = item;
            }
        }
        return Json.of("rank", rank, "my", my);
    }

    /**
     * Each user's best kept score of the course since the time, of the city ("0": all): the city it was sent from, else its
     * user's, or that city's ranked province; best first.
     */
    private static List<JsonObject> best(Store store, String course, String city, long since) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonElement e : store.list("exam_scores")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject user = store.find("users", "uid", Json.str(s, "uid"));
            String from = s.has("city") ? Json.str(s, "city") : user == null ? city : Json.str(user, "cityid");
            if (!Json.is(s, "course", course) || s.get("ctime").getAsLong() < since
                    || !("0".equals(city) || city.equals(from) || city.equals(area(store, from)))) {
                continue;
            }
            JsonObject old = best.get(Json.str(s, "uid"));
            if (old == null || better(s, old) < 0) {
                best.put(Json.str(s, "uid"), s);
            }
        }
        List<JsonObject> sorted = new ArrayList<>(best.values());
        sorted.sort(PracticeRoutes::better);
        return sorted;
    }

    /** The province of the city (start.json's cities) where the app ranks that province as one (rank_provinces), else the city. */
    private static String area(Store store, String city) {
        JsonObject c = store.find("cities", "city_id", city);
        boolean province = c != null && store.list("rank_provinces").contains(new JsonPrimitive(Json.str(c, "province_id")));
        return province ? Json.str(c, "province_id") : city;
    }

    private static int better(JsonObject a, JsonObject b) {
        int byScore = Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt());
        return byScore != 0 ? byScore : Integer.compare(a.get("used_time").getAsInt(), b.get("used_time").getAsInt());
    }

    private static JsonObject page(Store store, String key, Req r) {
        List<JsonObject> items = Json.filter(store.list(key),
                v -> Json.is(v, "course", r.param("course")) && Json.is(v, "car_type", r.param("car_type")), null);
        return Json.of("total", items.size(), "rows", counted(store, Json.slice(items, r.intParam("start", 0), r.intParam("limit", 10))));
    }

    /** The copies of videos or lives in an answer, each counting the comments that its thread (ForumRoutes.addThreads) holds now. */
    private static JsonArray counted(Store store, JsonArray copies) {
        copies.forEach(e -> counted(store, e.getAsJsonObject()));
        return copies;
    }

    private static JsonObject counted(Store store, JsonObject copy) {
        JsonObject thread = store.find("forum_topics", "tid", Json.str(copy, "tid"));
        if (thread != null) {
            copy.addProperty("posts", ForumRoutes.num(thread, "posts"));
        }
        return copy;
    }

    private static JsonObject detail(Store store, String key, Req r) {
        JsonObject item = store.find(key, "id", r.param("id"));
        if (item == null) {
            return Json.fail(0, "视频不存在");
        }
        item.addProperty("play_num", item.get("play_num").getAsInt() + 1);
        return Json.ok(counted(store, Json.copy(item)));
    }

    private static JsonObject admire(Store store, String key, Req r) {
        JsonObject item = store.find(key, "id", r.param("id"));
        if (item == null) {
            return Json.fail(0, "视频不存在");
        }
        item.addProperty("admires_num", item.get("admires_num").getAsInt() + 1);
        return Json.ok(Json.of("admires_num", item.get("admires_num")));
    }

    /** The comments of a video's, a live's or a question's topic, newest first unless desc is 0, paged by pos. */
    private static JsonObject posts(Store store, Req r) {
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject p) -> Json.str(p, "ctime"));
        List<JsonObject> posts = Json.filter(store.list("forum_posts"), p -> Json.is(p, "tid", r.param("tid")),
                "0".equals(r.param("desc")) ? byTime : byTime.reversed());
        int from = r.intParam("pos", 0);
        int limit = r.intParam("limit", 20);
        JsonArray page = Json.slice(posts, from, limit);
        JsonObject users = new JsonObject();
        for (JsonElement e : page) {
            JsonObject post = e.getAsJsonObject();
            JsonObject user = store.find("users", "uid", Json.str(post, "uid"));
            if (user != null) {
                users.add(Json.str(user, "uid"), Json.copy(user));
                post.add("nick", user.get("nick"));
                post.add("avatar", user.get("avatar"));
            }
        }
        return Json.ok(Json.of("pos", String.valueOf(from + page.size()), "post", page, "user", users, "quote", new JsonObject()));
    }
}
