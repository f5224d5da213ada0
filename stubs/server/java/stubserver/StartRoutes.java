/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the requests of the start, the main screen, ads, online config, the update check and sign-in.
 * The passport is a plain sign-in stand-in: a "sent" code is kept per phone number and printed on the server's
 * output, only that code signs in, a new number makes a new user, and the token it hands out names that user in
 * later requests (store.sessions). Ads are a plain ad stand-in: for each zone asked for, the store's first ad that runs for the request's city and user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class StartRoutes {
    /** The project's own placeholder key of the online config and host list (AES-256/CBC, IV 0). */
    private static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StartRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // the evening local messages that DrivingReceiver shows: those already due, newest first
        server.route("xc_v1/student/pushList", r -> Json.ok(Json.array(Json.filter(store.list("local_msgs"),
                m -> m.get("stime").getAsLong() <= System.currentTimeMillis() / 1000,
                Comparator.comparingLong((JsonObject m) -> m.get("stime").getAsLong()).reversed()))));

        // start-up of the data library: the cookie is never kept for these hosts; no host list, so the
        // addresses the app names stay in force
        server.route("passport.auth.example", "api_v2/get_auth_cookie", r -> Json.ok(null));
        server.route("passport.auth.example", "app/host", r -> Json.fail(0, "no host list"));
        // online config
        server.route("passport.config.example", "app/config", r -> {
            JsonObject config = store.obj("online_config");
            return Json.ok(Json.of("config", encrypt(config.get("values").toString()),
                    "update_time", Json.str(config, "update_time")));
        });

        // the update check: the stored release is new only when its version code is above the app's
        server.route("passport.vendor.example", "app/release", r -> {
            JsonObject release = Json.copy(store.obj("app_release"));
            boolean newer = release.get("version_code").getAsInt() > r.intParam("versionCode", 0);
            release.addProperty("new_release", newer);
            return Json.ok(newer ? release : Json.of("new_release", false));
        });
        // the release's file at its link: the stored release's bytes
        server.prefix("passport.vendor.example/app/release/", r -> Json.str(store.obj("app_release"), "release_link").endsWith("/" + r.path)
                ? new Resp(200, "application/vnd.android.package-archive", Json.str(store.obj("app_release"), "file").getBytes(StandardCharsets.UTF_8)) : null);

        // ads: {code:0, data:{zone: ad}}, for each zone the store's first ad that runs there for the
        // request's city (`cities`, the request's _cityCode) and user (`signed_in`: only when its token names a user);
        // a shown ad is counted
        server.route("msg/supplier/msgs", r -> {
            JsonObject byZone = new JsonObject();
            for (String zone : r.param("zoneIds", "").split(",")) {
                List<JsonObject> ads = Json.filter(store.list("ads"), a -> a.getAsJsonArray("zones").toString().contains("\"" + zone.trim() + "\"")
                        && (!a.has("cities") || a.get("cities").toString().contains("\"" + r.param("_cityCode", "") + "\""))
                        && (!Json.is(a, "signed_in", true) || store.sessions.containsKey(r.param("token", ""))), null);
                if (!ads.isEmpty()) {
                    JsonObject answer = Json.copy(ads.get(0));
                    answer.addProperty("zoneid", zone.trim());
                    byZone.add(zone.trim(), answer);
                }
            }
            return Json.answer(0, "ok", byZone);
        });
        server.route("msg/supplier/show", r -> {
            JsonObject ad = store.find("ads", "id", r.param("id"));
            if (ad == null) {
                return null;
            }
            ad.addProperty("shows", ad.get("shows").getAsInt() + 1);
            return Json.answer(0, "ok", null);
        });

        // operation icons of the car-price tab (an ad slot): the store's icon of that id; none, so none is shown
        server.route("api.example", "entranceIcon/geticon", r -> {
            JsonObject icon = store.find("operation_icons", "icon_id", r.param("iconId"));
            return icon == null ? Json.fail(0, "暂无运营位") : Json.ok(icon);
        });
        server.route("api.example", "entranceIcon/report", r -> Json.ok(null));

        // statistics (analysis: code 0; request statistics and the device's daily record: code 1)
        server.route("rtanalysis/dcdatacoll.do", r -> Json.answer(0, "ok", null));
        server.route("app/stats/", r -> Json.ok(null));
        server.route("xc_v6/refmonitor/stats", r -> Json.ok(null));
        server.route("xc_v6/common/device_stats", r -> {
            store.list("device_stats").add(Json.of("city_id", r.param("city_id"), "car_type", r.param("car_type"),
                    "learn_process", r.param("learn_process"), "uid", r.uid(store)));
            return Json.ok(null);
        });

        // settings of the start and the subject pages
        server.route("xc_v1/system/baseConfigure", r -> Json.ok(store.obj("base_configure")));
        server.route("xc_v1/system/courseConfigure", r -> {
            JsonObject config = store.find("course_configure", "course_type", r.param("course_type", "1"));
            return config == null ? Json.fail(0, "该科目没有配置") : Json.ok(config);
        });
        server.route("xc_v6/xueche/biguo_menu", r -> Json.ok(menu(store, "biguo_menu", r.param("city_id"), r.param("course"))));
        server.route("xc_v6/xueche/welfare_menu", r -> Json.ok(menu(store, "welfare_menu", r.param("city_id"), null)));

        // the province and city tree of the question banks, built from the store's cities
        server.route("xc_v1/system/city_tree", r -> {
            JsonArray provinces = new JsonArray();
            JsonObject byId = new JsonObject();
            for (JsonObject c : Json.filter(store.list("cities"), null, null)) {
                String pid = Json.str(c, "province_id");
                if (!byId.has(pid)) {
                    JsonObject province = Json.of("id", pid, "fid", "0", "name", Json.str(c, "province_name"),
                            "question_city_id", Json.str(c, "question_city_id"), "children", new JsonArray());
                    byId.add(pid, province);
                    provinces.add(province);
                }
                byId.getAsJsonObject(pid).getAsJsonArray("children").add(Json.of("id", Json.str(c, "city_id"), "fid", pid,
                        "name", Json.str(c, "city_name"), "question_city_id", Json.str(c, "question_city_id")));
            }
            return Json.ok(provinces);
        });

        // hot asks of the subject page: the forum's questions (type bit 256) of that course by replies, the next after the one shown
        server.route("xc_v6/ask/random_hot", r -> {
            String course = r.param("course");
            List<JsonObject> hot = Json.filter(store.list("forum_topics"), t -> ForumRoutes.question(t) && (course == null || !t.has("course")
                    || Json.is(t, "course", course)), Comparator.comparingInt((JsonObject t) -> -t.get("posts").getAsInt()));
            int at = 0;
            for (int i = 0; i < hot.size(); i++) {
                if (Json.is(hot.get(i), "tid", r.param("tid", "-"))) {
                    at = (i + 1) % hot.size();
                }
            }
            JsonArray topic = Json.slice(hot, at, 1);
            JsonObject users = new JsonObject();
            for (JsonElement t : topic) {
                JsonObject user = store.find("users", "uid", Json.str(t.getAsJsonObject(), "uid"));
                if (user != null) {
                    users.add(Json.str(user, "uid"), Json.copy(user));
                }
            }
            return Json.ok(Json.of("topic", topic, "user", users));
        });

        // the passport's sign-in and log-out
        server.route("api/send_captcha", r -> {
            String phone = r.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return Json.fail(11, "手机号码格式不对");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            store.obj("login_codes").addProperty(phone, code);
            System.out.println("stand-in server: passport code for " + phone + " is " + code);
            return Json.ok(Json.of("api_ticket", "", "get_captcha_interval", 60));
        });
        server.route("api/login_with_captcha", r -> {
            String phone = r.param("phone", "");
            if (!checkCode(store, phone, r.param("captcha"))) {
                return Json.fail(12, "验证码错误，请重新输入");
            }
            JsonObject user = store.find("users", "phone", phone);
            boolean created = user == null;
            if (created) {
                String uid = String.valueOf(store.nextId("users", "uid"));
                user = Json.of("uid", uid, "nick", "学员" + phone.substring(7), "phone", phone, "sex", "0",
                        "avatar", "http://img.studyapp.example/avatar/" + uid + ".png", "level", 1, "topics", "0", "posts", "0",
                        "ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                store.list("users").add(user);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            store.sessions.put(token, Json.str(user, "uid"));
            return Json.ok(Json.of("uid", Json.str(user, "uid"), "ac_token", token,
                    "rf_token", UUID.randomUUID().toString().replace("-", ""),
                    "expire", System.currentTimeMillis() / 1000 + 30 * 24 * 3600, "new_user", created));
        });
        server.route("api/logout", r -> Json.ok(null));
        server.route("api/is_valid_phone", r -> store.find("users", "phone", r.param("phone", "")) == null
                ? Json.ok(null) : Json.fail(14, "该手机号已注册"));

        // the forum host's answers about the signed-in user
        server.route("user/logininfo", r -> {
            JsonObject user = store.find("users", "uid", r.uid(store));
            return user == null ? Json.fail(0, "登录已失效，请重新登录") : Json.ok(Json.copy(user));
        });
        server.route("user/bind_phone", r -> {
            JsonObject user = store.find("users", "uid", r.uid(store));
            String phone = r.param("phone", "");
            if (user == null) {
                return Json.fail(0, "请先登录");
            } else if (!checkCode(store, phone, r.param("captcha"))) {
                return Json.fail(12, "验证码错误，请重新输入");
            }
            user.addProperty("phone", phone);
            return Json.ok(null);
        });
    }

    /** The items of a menu for a city ("0" = every city, unless the city has its own of that course and cid) and course (when given), by their sort number. */
    private static JsonArray menu(Store store, String key, String city, String course) {
        return Json.array(Json.filter(store.list(key),
                m -> (!m.has("city_id") || Json.is(m, "city_id", city) || Json.is(m, "city_id", "0") && Json.filter(store.list(key), o -> Json.is(o, "city_id", city)
                        && Json.is(o, "course", Json.str(m, "course")) && Json.is(o, "cid", Json.str(m, "cid")), null).isEmpty())
                        && (!m.has("course") || Json.is(m, "course", course)),
                Comparator.comparingInt((JsonObject m) -> m.get("sortnum").getAsInt())));
    }

    /** True when the code is the one last "sent" to this phone; a code signs in once. */
    private static boolean checkCode(Store store, String phone, String code) {
        JsonObject codes = store.obj("login_codes");
        if (code == null || !code.equals(Json.str(codes, phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** Base64 of AES-256/CBC/PKCS5 (PKCS7 on the app's side), the placeholder key zero-padded to 32 bytes, IV 0. */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 32), "AES"),
                new IvParameterSpec(new byte[16]));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
