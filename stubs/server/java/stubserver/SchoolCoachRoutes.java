/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the coach requests (find and bind my coach,
 * coach card, apply via a coach, coach comments) from the coaches of school.json. Coach phone numbers go out
 * DES-encoded (DES/CBC/PKCS5, key and IV the project's placeholder "CHANGEME", lower-case hex), as the app reads them.
 * The `token` parameter is the access token (bind, scan, unbind, mycoach, comments), the user id (jx, bindcoachlist,
 * invitation) or the coach-service token that mycoach hands out (the practice-slot and exam-schedule requests of SchoolAppointRoutes).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class SchoolCoachRoutes {
    private static final String KEY = "CHANGEME";
    /** How many comments a student may give a coach. */
    private static final int MAX_COMMENTS = 3;

    private SchoolCoachRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("xc_v6/findCoach/recommend_coach", r -> Json.ok(coachItems(store, r.param("city_id", "1"), null)));
        server.route("xc_v6/findCoach/recommendCoach", r -> Json.ok(Json.of("student_num", String.valueOf(store.list("coach_bindings").size()),
                "coachinfo", coachItems(store, SchoolRoutes.cityOf(store, null, r.param("city_name", "北京")), null))));
        server.route("xc_v6/findCoach/searchCoachList", r -> {
            String word = r.param("kwd", "");
            return Json.ok(page(coachItems(store, r.param("city_id", "1"), c -> Json.str(c, "name").contains(word)
                    || Json.str(c, "mobile").equals(word)), r.intParam("pageindex", 1), r.intParam("pagesize", 10)));
        });
        server.route("xc_v6/findCoach/coachList", r -> {
            String district = r.param("district_id", "0");
            String tag = r.param("tag", "");
            JsonArray items = coachItems(store, r.param("cityid", SchoolRoutes.cityOf(store, null, r.param("city_name"))),
                    c -> ("0".equals(district) || Json.is(c, "district_id", district)) && (tag.isEmpty() || c.get("tags").toString().contains(tag)));
            List<JsonObject> sorted = Json.filter(items, null, sort(r.param("sorttype", "1")));
            return Json.ok(page(Json.array(sorted), r.intParam("pageindex", 1), r.intParam("pagesize", 10)));
        });
        server.route("xc_v6/findCoach/sorttypes", r -> {
            JsonObject city = store.find("school_cities", "city_id", r.param("city_id", "1"));
            return Json.ok(Json.of("infolist", Json.tree(new Object[]{Json.of("sorttype", "1", "title", "综合排序"),
                    Json.of("sorttype", "2", "title", "好评优先"), Json.of("sorttype", "3", "title", "价格最低")}),
                    "district_list", city == null ? new JsonArray() : city.get("district_list")));
        });
        server.route("xc_v6/findCoach/tags", r -> Json.ok(Json.of("infolist", Json.tree(new String[]{"一人一车", "包接送", "周末班"}))));
        server.route("xc_v6/findCoach/topBanner", r -> {
            JsonObject b = store.list("school_banners").get(0).getAsJsonObject();
            return Json.ok(Json.of("title", Json.str(b, "title"), "pic_url", Json.str(b, "pic_url"), "jump_url", Json.str(b, "jump_url")));
        });
        // find and bind
        server.route("xc_v6/findCoach/jx", r -> Json.ok(SchoolRoutes.schools(store, r, s -> true, SchoolRoutes.byRecommend())));
        server.route("xc_v6/findCoach/bindcoachlist", r -> {
            String key = r.param("key", "");
            String school = r.param("jx_id", "");
            JsonArray coaches = new JsonArray();
            for (JsonObject c : Json.filter(store.list("coaches"), c -> Json.is(c, "city_id", r.param("city_id", "1"))
                    && (school.isEmpty() || "0".equals(school) || Json.is(c, "school_id", school))
                    && (Json.str(c, "name").contains(key) || Json.str(c, "mobile").contains(key)), null)) {
                coaches.add(coachInfo(store, c));
            }
            JsonObject pageOf = page(coaches, r.intParam("pageindex", 1), r.intParam("pagesize", 10));
            pageOf.add("coaches", pageOf.remove("infolist"));
            return Json.ok(pageOf);
        });
        server.route("xc_v6/findCoach/scancoach", r -> {
            String cid = query(r.param("scanquery", ""), "cid");
            String mobile = query(r.param("scanquery", ""), "mobile");
            JsonObject coach = cid != null ? store.find("coaches", "cid", cid)
                    : store.find("coaches", "mobile", mobile != null ? mobile : r.param("coachmobile", ""));
            return coach == null ? Json.fail(0, "没有找到这位教练") : Json.ok(coachInfo(store, coach));
        });
        server.route("xc_v6/findCoach/bindcoach", r -> {
            String uid = store.sessions.get(r.param("token", ""));
            JsonObject coach = store.find("coaches", "cid", r.param("coach_id"));
            if (uid == null) {
                return Json.fail(0, "请先登录");
            } else if (coach == null) {
                return Json.fail(0, "没有找到这位教练");
            }
            JsonObject bind = store.find("coach_bindings", "uid", uid);
            if (bind == null) {
                bind = Json.of("uid", uid);
                store.list("coach_bindings").add(bind);
            }
            bind.addProperty("cid", Json.str(coach, "cid"));
            bind.addProperty("student_name", r.param("username", ""));
            bind.addProperty("mobile", r.param("mobile", ""));
            bind.addProperty("status", 1);
            return Json.ok(Json.of("coachid", Json.str(coach, "cid")));
        });
        server.route("xc_v6/findCoach/unbindcoach", r -> {
            String uid = store.sessions.get(r.param("token", ""));
            JsonObject bind = uid == null ? null : store.find("coach_bindings", "uid", uid);
            if (bind == null || !Json.is(bind, "cid", r.param("coach_id"))) {
                return Json.fail(0, "您没有关注这位教练");
            }
            store.list("coach_bindings").remove(bind);
            return Json.answer(1, "取消关注成功", null);
        });
        server.route("xc_v6/findCoach/mycoach", r -> {
            String uid = store.sessions.get(r.param("token", ""));
            if (uid == null) {
                return Json.fail(0, "请先登录");
            }
            JsonObject bind = store.find("coach_bindings", "uid", uid);
            JsonObject data = Json.of("token", coachToken(store, uid));
            JsonObject coach = bind == null ? null : store.find("coaches", "cid", Json.str(bind, "cid"));
            if (coach != null) {
                JsonArray exams = SchoolAppointRoutes.exams(store, uid);
                data.add("coach", Json.of("cstinfo", Json.of("cst_status", bind.get("status")), "baseinfo", coachInfo(store, coach),
                        "exam", exams.size() == 0 ? "" : Json.str(exams.get(0).getAsJsonObject(), "subject") + " "
                                + Json.str(exams.get(0).getAsJsonObject(), "examTime")));
            }
            return Json.ok(data);
        });
        server.route("xc_v6/findCoach/invitation", r -> {
            if (r.param("tel", "").isEmpty() || r.param("coachname", "").isEmpty()) {
                return Json.fail(0, "请填写教练姓名和手机号");
            }
            store.list("coach_invitations").add(Json.of("uid", r.param("token"), "tel", r.param("tel"),
                    "coachname", r.param("coachname"), "student_name", r.param("student_name", "")));
            return Json.answer(1, "邀请已发送", null);
        });
        // coach card, apply via a coach, comments
        server.route("xc_v6/findCoach/coachCard", r -> {
            JsonObject coach = store.find("coaches", "mobile", r.param("coachmobile", ""));
            return coach == null ? Json.fail(0, "没有找到这位教练") : Json.ok(card(store, coach));
        });
        server.route("xc_v6/findCoach/newComment", r -> {
            List<JsonObject> rows = comments(store, r.param("coach_id"));
            return Json.ok(Json.of("total", rows.size(), "stars", stars(rows), "infolist", Json.slice(rows, 0, 3)));
        });
        server.route("xc_v6/findCoach/getCommentList", r -> Json.ok(page(Json.array(comments(store, r.param("coach_id"))),
                r.intParam("pageindex", 1), r.intParam("pagesize", 10))));
        server.route("xc_v6/findCoach/myComment", r -> {
            String uid = store.sessions.get(r.param("token", ""));
            List<JsonObject> mine = Json.filter(Json.array(comments(store, r.param("coach_id"))), c -> uid != null && Json.is(c, "uid", uid), null);
            return Json.ok(Json.of("total", mine.size(), "maxNum", MAX_COMMENTS, "infolist", Json.array(mine)));
        });
        server.route("xc_v6/findCoach/setComment", r -> {
            String uid = store.sessions.get(r.param("token", ""));
            JsonObject coach = store.find("coaches", "cid", r.param("coach_id"));
            if (uid == null) {
                return Json.fail(0, "请先登录");
            } else if (coach == null) {
                return Json.fail(0, "没有找到这位教练");
            } else if (Json.filter(store.list("coach_comments"), c -> Json.is(c, "uid", uid) && Json.is(c, "coach_id", Json.str(coach, "cid")), null).size() >= MAX_COMMENTS) {
                return Json.fail(0, "每位学员最多评价 " + MAX_COMMENTS + " 次");
            }
            JsonObject user = store.find("users", "uid", uid);
            store.list("coach_comments").add(Json.of("id", store.nextId("coach_comments", "id"), "coach_id", Json.str(coach, "cid"), "uid", uid,
                    "name", Json.str(user, "nick"), "nick", Json.str(user, "nick"), "avatar", Json.str(user, "avatar"), "tel", Json.str(user, "phone"),
                    "stars", SchoolRoutes.parse(r.param("stars")), "content", r.param("content", ""), "reply", "", "ctime", System.currentTimeMillis() / 1000));
            return Json.answer(1, "评价成功", null);
        });
        server.route("xc_v6/findCoach/setEnroll", r -> {
            JsonObject coach = store.find("coaches", "mobile", r.param("coach_tel", ""));
            if (coach == null) {
                return Json.fail(0, "没有找到这位教练");
            } else if (r.param("student_name", "").isEmpty() || !r.param("student_tel", "").matches("1\\d{10}")) {
                return Json.fail(0, "请填写姓名和手机号");
            }
            store.list("coach_enrolls").add(Json.of("cid", Json.str(coach, "cid"), "student_name", r.param("student_name"),
                    "student_tel", r.param("student_tel"), "classid", r.param("classid", ""), "classname", r.param("classname", ""),
                    "area", r.param("area", ""), "address", r.param("address", ""), "remark", r.param("remark", "")));
            return Json.answer(1, "报名成功，教练会尽快联系您", null);
        });
        Route rank = r -> {
            JsonObject coach = store.find("coaches", "cid", r.param("coach_id"));
            boolean city = r.path.endsWith("cityRankList");
            List<JsonObject> ranked = Json.filter(store.list("coaches"), c -> coach != null && Json.is(c, city ? "city_id" : "school_id",
                    Json.str(coach, city ? "city_id" : "school_id")), Comparator.comparingDouble((JsonObject c) -> -c.get("stars").getAsDouble()));
            JsonArray list = new JsonArray();
            for (JsonObject c : ranked) {
                JsonObject school = store.find("schools", "id", Json.str(c, "school_id"));
                list.add(Json.of("name", Json.str(c, "name"), "mobile", des(Json.str(c, "mobile")), "faceurl", Json.str(c, "avatar"),
                        "star", Json.str(c, "stars"), "stuNum", c.get("stu_count"), "commentNum", comments(store, Json.str(c, "cid")).size(),
                        "svip", c.get("svip"), "auth", c.get("auth"), "schoolName", Json.str(school, "name")));
            }
            JsonObject pageOf = page(list, r.intParam("pageindex", 1), r.intParam("pagesize", 10));
            pageOf.add("list", pageOf.remove("infolist"));
            return Json.ok(pageOf);
        };
        server.route("xc_v6/findCoach/cityRankList", rank);
        server.route("xc_v6/findCoach/schoolRankList", rank);
    }

    /** The coach-service token of a user (data.token of mycoach), made once. */
    static String coachToken(Store store, String uid) {
        JsonObject tokens = store.obj("coach_service_tokens");
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : tokens.entrySet()) {
            if (e.getValue().getAsString().equals(uid)) {
                return e.getKey();
            }
        }
        String token = "sc" + uid + "x" + Long.toHexString(System.nanoTime());
        tokens.addProperty(token, uid);
        return token;
    }

    /** The user of a coach-service token, or null. */
    static String coachTokenUser(Store store, String token) {
        return token == null || !store.obj("coach_service_tokens").has(token) ? null : store.obj("coach_service_tokens").get(token).getAsString();
    }

    /** Coaches of a city as list items (SuperJsonCoachInfo.InfolistEntity). */
    static JsonArray coachItems(Store store, String cityId, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonObject c : Json.filter(store.list("coaches"), c -> Json.is(c, "city_id", cityId) && (test == null || test.test(c)), null)) {
            JsonObject school = store.find("schools", "id", Json.str(c, "school_id"));
            List<JsonObject> comments = comments(store, Json.str(c, "cid"));
            out.add(Json.of("infoid", c.get("cid").getAsInt(), "name", Json.str(c, "name"), "mobile", des(Json.str(c, "mobile")),
                    "jxname", Json.str(school, "name"), "picurl", Json.str(c, "avatar"), "stars", c.get("stars"),
                    "stuCount", Json.str(c, "stu_count"), "stunum", Json.str(c, "stu_count"), "comment_num", String.valueOf(comments.size()),
                    "money", Json.str(c, "money"), "lat", c.get("lat"), "lng", c.get("lng"), "auth", c.get("auth"), "vip", c.get("svip"),
                    "svip", c.get("svip"), "lights", c.get("tags"), "district_id", Json.str(c, "district_id"),
                    "detailaction", Json.of("type", 1, "url", "http://kaojiazhao.appservice.example/xc_v6/findCoach/coachCard?coachmobile=" + Json.str(c, "mobile"))));
        }
        return out;
    }

    /** A coach as SuperCoachInfo. */
    static JsonObject coachInfo(Store store, JsonObject c) {
        JsonObject school = store.find("schools", "id", Json.str(c, "school_id"));
        return Json.of("cid", Json.str(c, "cid"), "name", Json.str(c, "name"), "schoolid", Json.str(c, "school_id"),
                "schoolname", Json.str(school, "name"), "avatar", Json.str(c, "avatar"), "face", Json.str(c, "avatar"),
                "mobile", des(Json.str(c, "mobile")), "realmobile", des(Json.str(c, "mobile")), "stars", c.get("stars"),
                "stuCount", c.get("stu_count"), "svip", c.get("svip"), "auth", c.get("auth"));
    }

    /** A coach as the appointment screens' Coach, for the course given; its places left to bind: the rules' bind_quota less its students (stu_count) and those bound here. */
    static List<JsonObject> appointCoaches(Store store, Predicate<JsonObject> test, String course) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject c : Json.filter(store.list("coaches"), test, null)) {
            JsonObject school = store.find("schools", "id", Json.str(c, "school_id"));
            out.add(Json.of("coach_id", Json.str(c, "cid"), "name", Json.str(c, "name"), "avatar", Json.str(c, "avatar"),
                    "age", Json.str(c, "age"), "gender", c.get("gender"), "teach_age", Json.str(c, "teach_age"), "cert_type", c.get("cert_type"),
                    "cert_type_code", c.get("cert_type").getAsInt() == 2 ? "C2" : "C1", "car_brand", Json.str(c, "car_brand"),
                    "car_number", Json.str(c, "car_number"), "stars", c.get("stars"), "comments", comments(store, Json.str(c, "cid")).size(),
                    "left_amount", SchoolAppointRoutes.freeSlots(store, Json.str(c, "cid"), course), "student_total", c.get("stu_count"),
                    "left_bind_amount", store.obj("appoint_rules").get("bind_quota").getAsInt() - c.get("stu_count").getAsInt()
                            - Json.filter(store.list("appoint_bindings"), b -> Json.is(b, "coach_id", Json.str(c, "cid")), null).size(),
                    "school_tel", Json.str(school, "tel"), "tel", Json.str(c, "mobile"), "study_total", c.get("stu_count")));
        }
        return out;
    }

    static JsonObject card(Store store, JsonObject c) {
        JsonObject school = store.find("schools", "id", Json.str(c, "school_id"));
        JsonArray classes = new JsonArray();
        for (JsonObject k : Json.filter(c.getAsJsonArray("classes"), null, null)) {
            JsonObject item = Json.copy(k);
            item.addProperty("mobile", des(Json.str(c, "mobile")));
            classes.add(item);
        }
        JsonArray fields = new JsonArray();
        for (JsonObject f : Json.filter(store.list("school_fields"), f -> Json.is(f, "school_id", Json.str(c, "school_id")), null)) {
            fields.add(Json.of("address", Json.str(f, "address"), "lat", f.get("lat"), "lng", f.get("lng")));
        }
        List<JsonObject> ranked = Json.filter(store.list("coaches"), o -> Json.is(o, "city_id", Json.str(c, "city_id")),
                Comparator.comparingDouble((JsonObject o) -> -o.get("stars").getAsDouble()));
        StringBuilder special = new StringBuilder(); // 服务特色: the coach's tags, joined by "_"
        for (JsonElement tag : c.getAsJsonArray("tags")) {
            special.append(special.length() == 0 ? "" : "_").append(tag.getAsString());
        }
        return Json.of("cid", Json.str(c, "cid"), "authstatus", c.get("auth"), "rank", String.valueOf(ranked.indexOf(c) + 1),
                "card", Json.of("id", Json.str(c, "cid"), "mobile", des(Json.str(c, "mobile")), "name", Json.str(c, "name"),
                        "jxid", Json.str(c, "school_id"), "jx", Json.str(school, "name"), "cityid", Json.str(c, "city_id"),
                        "headimg", Json.str(c, "avatar"), "driveyear", Json.str(c, "teach_age"), "stars", c.get("stars"),
                        "stuCount", c.get("stu_count"), "svip", c.get("svip"), "remark", Json.str(c, "remark"),
                        "place", Json.str(school, "address"), "srange", Json.str(c, "srange"), "model", Json.str(c, "car_brand"),
                        "secondpassrate", c.get("pass2"), "thirdpassrate", c.get("pass3"), "avggradtime", c.get("grad_days"),
                        "specialvalue", special.toString()),
                "classes", classes, "fields", fields, "images", new JsonArray());
    }

    static List<JsonObject> comments(Store store, String cid) {
        return Json.filter(store.list("coach_comments"), k -> Json.is(k, "coach_id", cid),
                Comparator.comparingLong((JsonObject k) -> -k.get("ctime").getAsLong()));
    }

    static double stars(List<JsonObject> rows) {
        double sum = 0;
        for (JsonObject k : rows) {
            sum += k.get("stars").getAsDouble();
        }
        return rows.isEmpty() ? 0 : Math.round(sum / rows.size() * 10) / 10.0;
    }

    static Comparator<JsonObject> sort(String sortType) {
        if ("2".equals(sortType)) {
            return Comparator.comparingDouble((JsonObject c) -> -c.get("stars").getAsDouble());
        } else if ("3".equals(sortType)) {
            return Comparator.comparingDouble((JsonObject c) -> Double.parseDouble(Json.str(c, "money")));
        }
        return Comparator.comparingInt((JsonObject c) -> -Integer.parseInt(Json.str(c, "stuCount")));
    }

    /** One page (pageindex from 1) of the items, as {infolist, lastpage, pageindex, pagesize}. */
    static JsonObject page(JsonArray items, int index, int size) {
        List<JsonObject> all = Json.filter(items, null, null);
        int from = (Math.max(1, index) - 1) * size;
        return Json.of("infolist", Json.slice(all, from, size), "lastpage", from + size >= all.size(), "isLastpage", from + size >= all.size(),
                "pageindex", index, "pagesize", size);
    }

    static String query(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** A coach's phone number as the app reads it: DES/CBC/PKCS5 with the placeholder key as key and IV, lower-case hex. */
    static String des(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))),
                    new IvParameterSpec(KEY.getBytes("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(plain.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
