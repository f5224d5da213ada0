/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the requests of schools, classes, enrolment, orders, coaches and appointments.
 * This file: schools and classes, enrolment and its orders, leads and school ratings, from the
 * data of school.json; the coach requests are in SchoolCoachRoutes, the appointments in SchoolAppointRoutes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

final class SchoolRoutes {
    private static final Random RANDOM = new Random();

    private SchoolRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // browse and search
        server.route("xc_v6/Enroll/init", r -> {
            JsonObject city = store.find("school_cities", "city_id", r.param("city_id", "1"));
            if (city == null) {
                city = Json.of("city_id", r.param("city_id", ""), "city_name", r.param("city_name", ""),
                        "city_code", r.param("city_code", ""), "is_open", false, "enrolls", "0");
            }
            return Json.ok(city);
        });
        server.route("xc_v1/Enroll/city_list", r -> {
            JsonObject byLetter = new JsonObject();
            for (JsonObject c : Json.filter(store.list("school_cities"), null, null)) {
                String letter = Json.str(c, "pinyin").substring(0, 1).toUpperCase();
                if (!byLetter.has(letter)) {
                    byLetter.add(letter, new JsonArray());
                }
                byLetter.getAsJsonArray(letter).add(Json.copy(c));
            }
            return Json.ok(Json.of("hot", store.list("school_cities"), "list", byLetter));
        });
        server.route("xc_v6/xueche/intention_city", r -> Json.ok(null));
        server.route("xc_v1/student/banner", r -> Json.ok(banners(store, r)));
        server.route("xc_v1/student/groupBanner", r -> Json.ok(banners(store, r)));
        server.route("xc_v1/student/homeTopBanner", r -> Json.ok(banners(store, r)));
        server.route("xc_v6/xueche/banner", r -> Json.ok(banners(store, r)));
        server.route("xc_v6/xueche/guide_menu", r -> Json.ok(store.list("school_guide_menu")));
        server.route("xc_v6/search/hot_words", r -> Json.ok(store.list("school_hot_words")));
        server.route("xc_v1/Enroll/recommend_info", r -> Json.ok(Json.of(
                "schools", schools(store, r, s -> true, byRecommend()),
                "coaches", SchoolCoachRoutes.coachItems(store, r.param("city_id", "1"), null))));
        server.route("xc_v6/Enroll/recommend_school", r -> Json.ok(schools(store, r, s -> true, byRecommend())));
        server.route("xc_v6/Enroll/school_list", r -> {
            int cert = r.intParam("cert_type", 0);
            String district = r.param("district_id", "0");
            String type = r.param("school_type", "0");
            JsonArray list = schools(store, r, s -> ("0".equals(district) || Json.is(s, "district_id", district))
                    && ("0".equals(type) || Json.is(s, "school_type", type))
                    && (cert == 0 || s.getAsJsonArray("cert_types").toString().matches(".*\\b" + cert + "\\b.*")), byRecommend());
            return list.size() == 0 ? Json.fail(1, "没有找到符合条件的驾校") : Json.ok(list);
        });
        server.route("xc_v6/search/searchkwd", r -> searchAnswer(store, r, r.param("wd", "")));
        server.route("xc_v6/search/schools", r -> searchAnswer(store, r, ""));
        server.route("xc_v6/Enroll/search_school_list", r -> {
            String word = r.param("kwd", "");
            List<JsonObject> found = Json.filter(schools(store, r, s -> Json.str(s, "name").contains(word), byRecommend()), null, null);
            return Json.ok(Json.of("total", found.size(), "rows", Json.slice(found, r.intParam("start", 0), r.intParam("limit", 10))));
        });
        server.route("xc_v6/Enroll/school_rank_list", r -> {
            List<JsonObject> ranked = Json.filter(schools(store, r, s -> true,
                    Comparator.comparingDouble((JsonObject s) -> -s.get("scores").getAsDouble())), null, null);
            return Json.ok(Json.of("total", ranked.size(), "rows", Json.slice(ranked, r.intParam("start", 0), r.intParam("limit", 10))));
        });
        // school and class detail
        server.route("xc_v6/Enroll/school_detail", r -> {
            JsonObject s = store.find("schools", "id", r.param("id"));
            return s == null ? Json.fail(0, "驾校不存在") : Json.ok(detail(store, s, r));
        });
        server.route("xc_v6/Enroll/class_detail", r -> {
            JsonObject c = store.find("school_classes", "id", r.param("id"));
            return c == null ? Json.fail(0, "班型不存在") : Json.ok(classInfo(store, c, r));
        });
        server.route("xc_v6/Enroll/consult_stats", r -> Json.ok(""));
        server.route("xc_v6/Enroll/comment_list", r -> {
            List<JsonObject> rows = comments(store, r.param("id"));
            return Json.ok(Json.of("total", rows.size(), "rows", Json.slice(rows, r.intParam("start", 0), r.intParam("limit", 10))));
        });
        server.route("xc_v6/Enroll/field_list", r -> Json.ok(Json.array(fields(store, r.param("school_id"), r))));
        server.route("xc_v6/student/busPath", r -> Json.ok(Json.array(Json.filter(store.list("school_buses"),
                b -> Json.is(b, "school_id", r.param("school_id")), null))));
        server.route("xc_v1/Enroll/school_coach_list", r -> {
            List<JsonObject> rows = SchoolCoachRoutes.appointCoaches(store, c -> Json.is(c, "school_id", r.param("school_id")), "2");
            return Json.ok(Json.of("total", rows.size(), "rows", Json.slice(rows, r.intParam("start", 0), r.intParam("limit", 10))));
        });
        // enrol and pay
        server.route("xc_v1/Enroll/create_code", r -> {
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            store.obj("school_phone_codes").addProperty(r.param("tel", ""), code);
            System.out.println("stand-in server: verification code for " + r.param("tel") + " is " + code);
            return Json.answer(1, "验证码已发送", null);
        });
        server.route("xc_v1/Enroll/valid_code", r -> {
            JsonElement code = store.obj("school_phone_codes").get(r.param("tel", ""));
            return code != null && code.getAsString().equals(r.param("code")) ? Json.answer(1, "验证成功", null) : Json.fail(0, "验证码错误");
        });
        server.route("xc_v1/Enroll/confirm", r -> confirmOrder(store, r));
        server.route("xc_v1/Enroll/submit_clue", r -> {
            store.list("school_clues").add(Json.of("class_id", r.param("class_id"), "tel", r.param("tel"), "name", r.param("name"),
                    "token", r.param("token")));
            return Json.answer(1, "提交成功", null);
        });
        server.route("xc_v1/Enroll/order", r -> {
            JsonObject order = myOrder(store, r, r.param("id"));
            return order == null ? Json.fail(0, "订单不存在") : Json.ok(order);
        });
        server.route("xc_v1/Enroll/coupon_list", r -> {
            JsonObject order = myOrder(store, r, r.param("order_id"));
            JsonArray out = new JsonArray();
            for (JsonObject coupon : myCoupons(store, r.uid(store))) {
                JsonObject c = Json.copy(coupon);
                boolean usable = order != null && order.get("total_fee").getAsDouble() >= coupon.get("min_price").getAsDouble();
                c.addProperty("can_use", usable ? 1 : 0);
                out.add(c);
            }
            return Json.ok(out);
        });
        server.route("xc_v1/Enroll/exchange_coupon", r -> {
            String uid = r.uid(store);
            JsonObject coupon = store.find("school_coupons", "code", r.param("code", "").toUpperCase());
            if (uid == null) {
                return Json.fail(0, "请先登录");
            } else if (coupon == null) {
                return Json.fail(0, "兑换码无效");
            }
            for (JsonObject mine : myCoupons(store, uid)) {
                if (Json.is(mine, "id", Json.str(coupon, "id"))) {
                    return Json.fail(0, "您已兑换过此优惠券");
                }
            }
            store.list("school_user_coupons").add(Json.of("uid", uid, "coupon_id", Json.str(coupon, "id")));
            return Json.answer(1, "兑换成功", null);
        });
        server.route("xc_v1/Enroll/order_pay", r -> {
            JsonObject order = myOrder(store, r, r.param("order_id"));
            if (order == null) {
                return Json.fail(0, "订单不存在");
            }
            JsonObject stored = store.find("school_orders", "id", r.param("order_id"));
            stored.addProperty("payment_type", r.param("payment_type", ""));
            stored.addProperty("coupon_id", r.param("coupon_id", ""));
            stored.addProperty("service_ids", r.param("service_ids", ""));
            stored.addProperty("id_number", r.param("id_number", ""));
            // as the pay page counts: the balance; the whole fee by installment (channel 6); the first payment with the
            // prepay switch on (0) or, without the switch (-1), for a class that takes no full pay; else the whole fee;
            // less the coupon (at most max_coupon_money, 1 at least), plus the services chosen
            double fee = order.has("need_balance") && order.get("need_balance").getAsInt() > 0
                    ? order.get("total_fee").getAsDouble() - order.get("first_pay_fee").getAsDouble()
                    : !"6".equals(r.param("payment_type")) && ("0".equals(r.param("is_pay_all"))
                    || "-1".equals(r.param("is_pay_all")) && order.get("pay_all").getAsInt() < 1)
                    ? order.get("first_pay_fee").getAsDouble() : order.get("total_fee").getAsDouble();
            for (JsonObject coupon : myCoupons(store, r.uid(store))) {
                if (Json.is(coupon, "id", r.param("coupon_id")) && coupon.get("type").getAsInt() != 2) {
                    fee = Math.max(1, fee - Math.min(coupon.get("money").getAsDouble(), order.get("max_coupon_money").getAsDouble()));
                }
            }
            for (JsonObject service : Json.filter(order.getAsJsonArray("services"), v -> ("," + r.param("service_ids", "") + ",").contains("," + Json.str(v, "id") + ","), null)) {
                fee += service.get("price").getAsDouble();
            }
            // the order stays unpaid: the payment stand-ins answer "not paid"
            return Json.ok(Json.of("serial_number", PayRoutes.order(store, "SN" + Json.str(order, "id") + "-" + System.currentTimeMillis(),
                    r.uid(store), fee, Json.str(order, "class_name")),
                    "channels", Json.tree(new String[]{r.param("payment_type", "alipay")})));
        });
        server.route("xc_v1/Enroll/group_list", r -> Json.ok(offers(store, "school_groupons", r.param("city_id", "1"))));
        server.route("xc_v1/enroll/good_notice", r -> {
            JsonArray notices = new JsonArray();
            for (JsonElement e : offers(store, "school_groupons", r.param("city_id", "1"))) {
                JsonObject g = e.getAsJsonObject();
                notices.add(Json.str(g, "school_name") + " " + Json.str(g, "class_name") + " 已拼 " + Json.str(g, "used") + " 人");
            }
            return Json.ok(notices);
        });
        server.route("xc_v1/Enroll/installment_list", r -> Json.ok(offers(store, "school_installments", r.param("city_id", "1"))));
        // enrolment orders
        server.route("xc_v1/Enroll/order_list", r -> {
            String uid = r.uid(store);
            return uid == null ? Json.fail(0, "请先登录") : Json.ok(Json.array(Json.filter(store.list("school_orders"),
                    o -> Json.is(o, "uid", uid), Comparator.comparingLong((JsonObject o) -> -o.get("ctime").getAsLong()))));
        });
        server.route("xc_v1/Enroll/order_cancel", r -> closeOrder(store, r, 0, 2, "已取消", "订单已取消"));
        server.route("xc_v1/Enroll/order_refund", r -> closeOrder(store, r, 1, 3, "退款中", "退款申请已提交，3 个工作日内审核"));
        server.route("xc_v1/Enroll/get_order_comment", r -> {
            JsonObject order = myOrder(store, r, r.param("order_id"));
            if (order == null) {
                return Json.fail(0, "订单不存在");
            }
            JsonObject school = detail(store, store.find("schools", "id", Json.str(order, "school_id")), r);
            JsonObject comment = store.find("school_comments", "order_id", Json.str(order, "id"));
            return Json.ok(Json.of("school_id", Json.str(school, "id"), "school_name", Json.str(school, "name"),
                    "school_icon", Json.str(school, "icon"), "stars", school.get("stars"), "comments", school.get("comments"),
                    "enrolls", school.get("enrolls"), "school_tel", Json.str(school, "tel"),
                    "comment_id", comment == null ? "0" : Json.str(comment, "id"),
                    "comment_stars", comment == null ? 0 : comment.get("stars"),
                    "comment_content", comment == null ? "" : Json.str(comment, "content"),
                    "comment_anonymous", comment == null ? 0 : comment.get("anonymous")));
        });
        server.route("xc_v1/Enroll/set_order_comment", r -> {
            JsonObject order = myOrder(store, r, r.param("order_id"));
            if (order == null) {
                return Json.fail(0, "订单不存在");
            }
            JsonObject comment = addComment(store, r, Json.str(order, "school_id"), r.param("stars"), r.param("content"));
            comment.addProperty("order_id", Json.str(order, "id"));
            comment.addProperty("anonymous", r.intParam("anonymous", 0));
            store.find("school_orders", "id", Json.str(order, "id")).addProperty("comment_id", Json.str(comment, "id"));
            return Json.answer(1, "评价成功", null);
        });
        server.route("xc_v1/Enroll/class_history", r -> {
            JsonObject order = myOrder(store, r, r.param("order_id"));
            return order == null ? Json.fail(0, "订单不存在")
                    : Json.ok(classInfo(store, store.find("school_classes", "id", Json.str(order, "class_id")), r));
        });
        server.route("xc_v1/enroll/getAddedServices", r -> {
            JsonObject order = myOrder(store, r, r.param("order_id"));
            JsonArray rows = order == null ? new JsonArray() : order.getAsJsonArray("services");
            return Json.ok(Json.of("total", rows.size(), "rows", rows));
        });
        server.route("xc_v1/enroll/getAddedServiceDetail", r -> {
            JsonObject service = store.find("school_services", "id", r.param("service_id"));
            return service == null ? Json.fail(0, "服务不存在") : Json.ok(service);
        });
        // recommendation leads
        server.route("xc_v6/findSchool/consult_recommend_school", r -> Json.ok(schools(store, r, s -> true, byRecommend())));
        server.route("xc_v6/findSchool/consult_school_randomly", r -> Json.ok(Json.of("leads_id", addLead(store, r, 1))));
        server.route("xc_v6/findSchool/consult_school", r -> Json.ok(Json.of("leads_id", addLead(store, r, 3))));
        server.route("xc_v6/findCoach/enquiryEnroll", r -> Json.ok(Json.of("leads_id", addLead(store, r, 2))));
        server.route("xc_v6/findSchool/consult_school_again", r -> {
            JsonObject lead = store.find("school_leads", "leads_id", r.param("leads_id"));
            if (lead == null) {
                return Json.fail(0, "咨询不存在");
            }
            lead.addProperty("again", lead.has("again") ? lead.get("again").getAsInt() + 1 : 1);
            return Json.answer(1, "已为您重新推荐", null);
        });
        server.route("xc_v6/findSchool/consult_result", r -> {
            JsonObject lead = store.find("school_leads", "leads_id", r.param("leads_id"));
            if (lead == null) {
                return Json.fail(0, "咨询不存在");
            }
            // schools of the lead's city, nearest to its place first; a repeated consultation moves on by one
            Req at = r;
            List<JsonObject> near = Json.filter(schools(store, at, s -> Json.is(s, "city_id", Json.str(lead, "city_id"))
                    && (!Json.str(lead, "school_id").isEmpty() ? Json.is(s, "id", Json.str(lead, "school_id")) : true),
                    Comparator.comparingDouble((JsonObject s) -> distance(s, lead))), null, null);
            int skip = lead.has("again") ? lead.get("again").getAsInt() % Math.max(1, near.size()) : 0;
            return Json.ok(Json.of("schools", Json.slice(near, skip, 3),
                    "coaches", SchoolCoachRoutes.coachItems(store, Json.str(lead, "city_id"), null)));
        });
        // rate a school
        server.route("xc_v6/Enroll/set_comment", r -> {
            String uid = store.sessions.get(r.param("token", ""));
            if (uid == null) {
                return Json.fail(0, "请先登录");
            } else if (store.find("schools", "id", r.param("school_id")) == null) {
                return Json.fail(0, "驾校不存在");
            }
            addComment(store, r, r.param("school_id"), r.param("stars"), r.param("content"));
            return Json.answer(1, "评价成功", null);
        });
        server.route("xc_v6/Enroll/my_comment", r -> {
            String uid = r.uid(store);
            JsonArray out = new JsonArray();
            for (JsonObject c : Json.filter(store.list("school_comments"), c -> uid != null && Json.is(c, "uid", uid), null)) {
                JsonObject s = store.find("schools", "id", Json.str(c, "school_id"));
                out.add(Json.of("id", c.get("id"), "content", Json.str(c, "content"), "stars", c.get("stars"),
                        "ctime", c.get("ctime"), "name", Json.str(s, "name"), "icon", Json.str(s, "icon"), "reply", Json.str(c, "reply")));
            }
            return Json.ok(out);
        });
        server.route("xc_v6/Enroll/my_school", r -> {
            String uid = r.uid(store);
            JsonObject bind = uid == null ? null : store.find("school_bindings", "uid", uid);
            if (bind == null) {
                return Json.fail(0, "未绑定驾校");
            }
            JsonObject s = detail(store, store.find("schools", "id", Json.str(bind, "school_id")), r);
            boolean commented = !Json.filter(store.list("school_comments"), c -> Json.is(c, "uid", uid)
                    && Json.is(c, "school_id", Json.str(s, "id")), null).isEmpty();
            s.addProperty("bind_school_can_delete", 1);
            s.addProperty("bind_school_comment_status", commented ? 1 : 0);
            return Json.ok(s);
        });
        server.route("xc_v6/Enroll/binding_schools", r -> Json.ok(choices(store, r)));
        server.route("xc_v6/findCoach/schoolTreeList", r -> Json.ok(choices(store, r)));
        server.route("xc_v6/Enroll/bind_school", r -> {
            String uid = r.uid(store);
            if (uid == null) {
                return Json.fail(0, "请先登录");
            } else if (store.find("schools", "id", r.param("school_id")) == null) {
                return Json.fail(0, "驾校不存在");
            }
            JsonObject bind = store.find("school_bindings", "uid", uid);
            if (bind == null) {
                bind = Json.of("uid", uid);
                store.list("school_bindings").add(bind);
            }
            bind.addProperty("school_id", r.param("school_id"));
            return Json.answer(1, "绑定成功", null);
        });
        SchoolCoachRoutes.register(server);
        SchoolAppointRoutes.register(server);
    }

    static Comparator<JsonObject> byRecommend() {
        return Comparator.comparingInt(s -> s.get("recommend").getAsInt());
    }

    /** The city's schools that pass the test, each as the list item with its distance from the request's place. */
    static JsonArray schools(Store store, Req r, java.util.function.Predicate<JsonObject> test, Comparator<JsonObject> order) {
        String city = r.param("city_id");
        JsonArray out = new JsonArray();
        for (JsonObject s : Json.filter(store.list("schools"), s -> (city == null || Json.is(s, "city_id", city)) && test.test(s), order)) {
            JsonObject item = detail(store, s, r);
            double lat = parse(r.param("lat", r.param("leads_lat")));
            double lng = parse(r.param("lng", r.param("leads_lng")));
            if (lat != 0 || lng != 0) {
                item.addProperty("distance", Math.round(distance(s, Json.of("lat", lat, "lng", lng)) * 10) / 10.0);
            }
            out.add(item);
        }
        return out;
    }

    /** A school with what is computed from the other collections: classes, fields, comments, coaches. */
    static JsonObject detail(Store store, JsonObject s, Req r) {
        JsonObject out = Json.copy(s);
        String id = Json.str(s, "id");
        JsonArray classes = new JsonArray();
        float lowest = 0;
        for (JsonObject c : Json.filter(store.list("school_classes"), c -> Json.is(c, "school_id", id), null)) {
            JsonObject item = Json.copy(c);
            item.remove("services");
            classes.add(item);
            lowest = lowest == 0 ? c.get("price").getAsFloat() : Math.min(lowest, c.get("price").getAsFloat());
        }
        out.add("class_list", classes);
        out.addProperty("class_count", classes.size());
        if (lowest > 0) {
            out.addProperty("price", lowest);
        }
        List<JsonObject> fields = fields(store, id, r);
        out.addProperty("field_total", fields.size());
        if (!fields.isEmpty()) {
            out.add("field_info", Json.copy(fields.get(0)));
        }
        List<JsonObject> comments = comments(store, id);
        out.addProperty("comments", comments.size());
        out.add("comment", Json.slice(comments, 0, 3));
        if (!comments.isEmpty()) {
            double sum = 0;
            for (JsonObject c : comments) {
                sum += c.get("stars").getAsDouble();
            }
            out.addProperty("stars", Math.round(sum / comments.size() * 10) / 10.0);
        }
        out.add("coach_list", Json.array(SchoolCoachRoutes.appointCoaches(store, c -> Json.is(c, "school_id", id), "2")));
        out.add("recommend_coach", SchoolCoachRoutes.coachItems(store, Json.str(s, "city_id"), c -> Json.is(c, "school_id", id)));
        return out;
    }

    static JsonObject classInfo(Store store, JsonObject c, Req r) {
        JsonObject out = Json.copy(c);
        JsonObject school = store.find("schools", "id", Json.str(c, "school_id"));
        JsonObject brief = Json.copy(school);
        out.add("school", brief);
        out.add("fields", Json.array(fields(store, Json.str(c, "school_id"), r)));
        out.addProperty("tel", Json.str(school, "tel"));
        out.remove("services");
        return out;
    }

    /** A school's training grounds, each with its distance in km from the request's place. */
    static List<JsonObject> fields(Store store, String schoolId, Req r) {
        JsonObject place = place(store, r, schoolId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Json.filter(store.list("school_fields"), f -> Json.is(f, "school_id", schoolId), null)) {
            JsonObject item = Json.copy(f);
            item.addProperty("distance", String.valueOf(Math.round(distance(f, place) * 10) / 10.0));
            out.add(item);
        }
        return out;
    }

    /** Where the request stands: its lat and lng, or without them the middle of the schools of the school's city. */
    static JsonObject place(Store store, Req r, String schoolId) {
        double lat = parse(r.param("lat", r.param("leads_lat")));
        double lng = parse(r.param("lng", r.param("leads_lng")));
        if (lat == 0 && lng == 0) {
            JsonObject school = store.find("schools", "id", schoolId);
            List<JsonObject> city = Json.filter(store.list("schools"), s -> school != null && Json.is(s, "city_id", Json.str(school, "city_id")), null);
            for (JsonObject s : city) {
                lat += s.get("lat").getAsDouble() / city.size();
                lng += s.get("lng").getAsDouble() / city.size();
            }
        }
        return Json.of("lat", lat, "lng", lng);
    }

    static List<JsonObject> comments(Store store, String schoolId) {
        return Json.filter(store.list("school_comments"), c -> Json.is(c, "school_id", schoolId),
                Comparator.comparingLong((JsonObject c) -> -c.get("ctime").getAsLong()));
    }

    static JsonObject addComment(Store store, Req r, String schoolId, String stars, String content) {
        String uid = r.uid(store);
        if (uid == null) {
            uid = store.sessions.get(r.param("token", ""));
        }
        JsonObject user = uid == null ? null : store.find("users", "uid", uid);
        JsonObject comment = Json.of("id", store.nextId("school_comments", "id"), "school_id", schoolId, "uid", uid,
                "name", user == null ? "学员" : Json.str(user, "nick"), "avatar", user == null ? "" : Json.str(user, "avatar"),
                "stars", parse(stars), "ctime", System.currentTimeMillis() / 1000, "content", content == null ? "" : content, "reply", "");
        store.list("school_comments").add(comment);
        return comment;
    }

    static JsonArray banners(Store store, Req r) {
        return Json.array(Json.filter(store.list("school_banners"), b -> Json.is(b, "city_id", r.param("city_id", "1")),
                Comparator.comparingInt(b -> b.get("order").getAsInt())));
    }

    static JsonObject searchAnswer(Store store, Req r, String word) {
        List<String> listed = new ArrayList<>();
        for (String ids : r.all("school_id")) {
            for (String id : ids.split(",")) {
                listed.add(id.trim());
            }
        }
        JsonArray found = schools(store, r, s -> Json.str(s, "name").contains(word) && !listed.contains(Json.str(s, "id")), byRecommend());
        JsonArray page = new JsonArray();
        for (int i = 0; i < found.size() && i < r.intParam("size", 5); i++) {
            page.add(found.get(i));
        }
        JsonArray names = new JsonArray();
        for (JsonElement e : found) {
            names.add(Json.str(e.getAsJsonObject(), "name"));
        }
        JsonObject data = Json.of("count", found.size(), "list", names, "school_list", page);
        return Json.ok(data);
    }

    /** Groupon or installment offers of a city, each with its class and school. */
    static JsonArray offers(Store store, String key, String cityId) {
        JsonArray out = new JsonArray();
        for (JsonObject o : Json.filter(store.list(key), o -> Json.is(o, "city_id", cityId), null)) {
            JsonObject c = store.find("school_classes", "id", Json.str(o, "class_id"));
            JsonObject s = store.find("schools", "id", Json.str(c, "school_id"));
            JsonObject item = Json.copy(o);
            item.addProperty("class_name", Json.str(c, "name"));
            item.addProperty("cert_type_detail", Json.str(c, "cert_type_detail"));
            item.addProperty("school_name", Json.str(s, "name"));
            item.addProperty("image", Json.str(s, "icon"));
            item.addProperty("orig_price", c.get("orig_price").getAsFloat());
            if (!item.has("price")) {
                item.addProperty("price", c.get("price").getAsFloat());
            }
            item.addProperty("lat", s.get("lat").getAsDouble());
            item.addProperty("lng", s.get("lng").getAsDouble());
            out.add(item);
        }
        return out;
    }

    static JsonObject confirmOrder(Store store, Req r) {
        String uid = r.uid(store);
        JsonObject c = store.find("school_classes", "id", r.param("class_id"));
        if (uid == null) {
            return Json.fail(0, "请先登录");
        } else if (c == null) {
            return Json.fail(0, "班型不存在");
        } else if (r.param("name", "").isEmpty() || !r.param("tel", "").matches("1\\d{10}")) {
            return Json.fail(0, "请填写姓名和手机号");
        }
        JsonObject s = store.find("schools", "id", Json.str(c, "school_id"));
        JsonObject city = store.find("school_cities", "city_id", Json.str(s, "city_id"));
        JsonArray services = new JsonArray();
        if (c.has("services")) {
            for (JsonElement id : c.getAsJsonArray("services")) {
                services.add(Json.copy(store.find("school_services", "id", id.getAsString())));
            }
        }
        long now = System.currentTimeMillis() / 1000;
        float price = c.get("price").getAsFloat();
        JsonObject order = Json.of("id", String.valueOf(store.nextId("school_orders", "id")), "uid", uid, "status", 0,
                "status_str", "待支付", "ctime", now, "close_time", now + 86400, "name", r.param("name"), "tel", r.param("tel"),
                "inv_code", r.param("inv_code", ""), "need_id_num", 0, "city_name", Json.str(city, "city_name"),
                "school_id", Json.str(s, "id"), "school_name", Json.str(s, "name"), "class_id", Json.str(c, "id"),
                "class_name", Json.str(c, "name"), "cert_type_detail", Json.str(c, "cert_type_detail"), "fee_type", 0,
                "total_fee", price, "orig_price", c.get("orig_price").getAsFloat(),
                "first_pay_fee", c.has("first_pay_fee") ? c.get("first_pay_fee").getAsFloat() : price,
                "pay_all", c.get("pay_all").getAsInt(), "on_installment", c.has("on_installment") ? c.get("on_installment").getAsInt() : 0,
                "max_coupon_money", 300, "comment_id", "0", "services", services);
        store.list("school_orders").add(order);
        return Json.ok(order);
    }

    /** Cancels an unpaid order or asks a paid one's refund: the order of that status moves on to the next. */
    static JsonObject closeOrder(Store store, Req r, int from, int to, String statusText, String answer) {
        JsonObject order = myOrder(store, r, r.param("order_id"));
        if (order == null) {
            return Json.fail(0, "订单不存在");
        } else if (order.get("status").getAsInt() != from) {
            return Json.fail(0, from == 0 ? "该订单不能取消" : "该订单不能退款");
        }
        JsonObject stored = store.find("school_orders", "id", r.param("order_id"));
        stored.addProperty("status", to);
        stored.addProperty("status_str", statusText);
        stored.addProperty("close_reason", r.param("content", ""));
        return Json.answer(1, answer, answer);
    }

    /** The signed-in user's order of this id, or null. */
    static JsonObject myOrder(Store store, Req r, String id) {
        String uid = r.uid(store);
        JsonObject order = store.find("school_orders", "id", id);
        return order == null || uid == null || !Json.is(order, "uid", uid) ? null : Json.copy(order);
    }

    static List<JsonObject> myCoupons(Store store, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject mine : Json.filter(store.list("school_user_coupons"), m -> uid != null && Json.is(m, "uid", uid), null)) {
            out.add(store.find("school_coupons", "id", Json.str(mine, "coupon_id")));
        }
        return out;
    }

    static int addLead(Store store, Req r, int type) {
        int id = store.nextId("school_leads", "leads_id");
        JsonObject lead = Json.of("leads_id", id, "type", type, "uid", r.uid(store), "school_id", r.param("school_id", ""),
                "class_id", r.param("class_id", ""), "city_id", r.param("city_id", cityOf(store, r.param("city_code"), r.param("city_name"))),
                "city_name", r.param("city_name", ""), "student_name", r.param("student_name", ""), "student_tel", r.param("student_tel", ""),
                "area", r.param("area", ""), "address", r.param("address", ""), "remark", r.param("remark", ""),
                "lat", parse(r.param("leads_lat")), "lng", parse(r.param("leads_lng")));
        store.list("school_leads").add(lead);
        return id;
    }

    static String cityOf(Store store, String code, String name) {
        for (JsonObject c : Json.filter(store.list("school_cities"), c -> Json.is(c, "city_code", code)
                || (name != null && name.startsWith(Json.str(c, "city_name"))), null)) {
            return Json.str(c, "city_id");
        }
        return "1";
    }

    static JsonArray choices(Store store, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject s : Json.filter(store.list("schools"), s -> Json.is(s, "city_id", r.param("city_id", "1")), byRecommend())) {
            out.add(Json.of("id", Json.str(s, "id"), "name", Json.str(s, "name"), "school_id", Json.str(s, "id"), "school_name", Json.str(s, "name"),
                    "pinyin_first_char", Json.str(s, "pinyin_first_char")));
        }
        return out;
    }

    static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Kilometres between two items with lat and lng; a place without them is far away. */
    static double distance(JsonObject a, JsonObject b) {
        double lat1 = a.get("lat").getAsDouble(), lat2 = b.get("lat").getAsDouble();
        if (lat2 == 0 && b.get("lng").getAsDouble() == 0) {
            return 9999;
        }
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
