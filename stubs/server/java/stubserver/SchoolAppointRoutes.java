/*
 * Stand-in server for the app's API hosts (stubs/server, see README): appointments: practice slots and exam
 * sessions (xc_v6/student/*, and the coach service's date-car slots of findCoach), my appointments (list,
 * cancel, rate), the unpaid appointment order and red packet, my exam schedule. A coach's slots are made
 * for the coming days from the rules of school.json ("appoint_rules"); each booking is an item of "appointments",
 * which takes one place of its slot until it is cancelled; a full slot is refused.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SchoolAppointRoutes {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private SchoolAppointRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("xc_v6/student/myStatus", r -> {
            JsonObject order = enrolment(store, r.uid(store));
            if (order == null) {
                return Json.fail(0, "您还没有报名驾校");
            }
            JsonObject bind = new JsonObject();
            for (int course = 2; course <= 3; course++) {
                JsonObject mine = binding(store, r.uid(store), course);
                bind.add("course" + course + "_status", Json.of("has_bind", mine == null ? 0 : 1, "coach_id", mine == null ? "" : Json.str(mine, "coach_id"),
                        "can_bind", 1, "need_bind", 1, "bind_msg", mine == null ? "请先绑定教练" : "", "tip_msg", ""));
            }
            JsonObject school = store.find("schools", "id", Json.str(order, "school_id"));
            return Json.ok(Json.of("teach_mode", school.has("teach_mode") ? school.get("teach_mode").getAsInt() : 1, "city_name", Json.str(order, "city_name"), "order_id", Json.str(order, "id"),
                    "bind_coach", bind, "flow_link", Json.copy(store.obj("appoint_flow"))));   // the school's open appointment steps
        });
        server.route("xc_v6/student/flowLinkTips", r -> {
            JsonObject tips = new JsonObject();     // the readme of each step that has one (a type-3 step shows it in place of its page)
            for (Map.Entry<String, JsonElement> step : store.obj("appoint_flow").entrySet()) {
                if (step.getValue().getAsJsonObject().has("readme")) {
                    tips.add(step.getKey(), Json.copy(step.getValue().getAsJsonObject()));
                }
            }
            return Json.ok(tips);
        });
        server.route("xc_v6/student/coachList", r -> {
            JsonObject order = enrolment(store, r.uid(store));
            String course = r.param("course", "2");
            List<JsonObject> rows = order == null ? new ArrayList<>()
                    : SchoolCoachRoutes.appointCoaches(store, c -> Json.is(c, "school_id", Json.str(order, "school_id")), course);
            JsonObject mine = binding(store, r.uid(store), Integer.parseInt(course));
            for (JsonObject c : rows) {
                c.addProperty("has_bind", mine != null && Json.is(mine, "coach_id", Json.str(c, "coach_id")) ? 1 : 0);
            }
            return Json.ok(Json.of("total", rows.size(), "rows", Json.slice(rows, r.intParam("start", 0), r.intParam("limit", 10))));
        });
        server.route("xc_v6/student/setBindCoach", r -> {
            String uid = r.uid(store);
            JsonObject order = enrolment(store, uid);
            JsonObject coach = store.find("coaches", "cid", r.param("coach_id"));
            if (order == null) {
                return Json.fail(0, "您还没有报名驾校");
            } else if (coach == null || !Json.is(coach, "school_id", Json.str(order, "school_id"))) {
                return Json.fail(0, "只能绑定本驾校的教练");
            }
            int course = r.intParam("course", 2);
            JsonObject mine = binding(store, uid, course);
            if (mine == null) {
                mine = Json.of("uid", uid, "course", course);
                store.list("appoint_bindings").add(mine);
            }
            mine.addProperty("coach_id", Json.str(coach, "cid"));
            return Json.answer(1, "绑定成功", Json.of("bind_coach", Json.of("has_bind", 1, "coach_id", Json.str(coach, "cid"))));
        });
        server.route("xc_v6/student/coachDetail", r -> {
            List<JsonObject> found = SchoolCoachRoutes.appointCoaches(store, c -> Json.is(c, "cid", r.param("coach_id")), r.param("course", "2"));
            if (found.isEmpty()) {
                return Json.fail(0, "没有找到这位教练");
            }
            JsonObject coach = found.get(0);
            coach.add("comment_list", Json.slice(practiceComments(store, r.param("coach_id")), 0, 3));
            return Json.ok(coach);
        });
        server.route("xc_v6/student/appointmentRule", r -> {
            seed(store);
            JsonObject rules = store.obj("appoint_rules");
            String uid = r.uid(store);
            // the coming bookings of the course (the slots cover the week ahead; past ones are to rate)
            int booked = Json.filter(store.list("appointments"), a -> Json.is(a, "uid", uid) && status(a) == 0
                    && a.get("course_type").getAsInt() == 1 && a.get("course").getAsInt() == r.intParam("course", 2), null).size();
            return Json.ok(Json.of("day_max_hours", rules.get("day_max_hours"), "week_max_hours", rules.get("week_max_hours"),
                    "holiday_max_hours", rules.get("holiday_max_hours"), "has_hours", booked, "left_hours",
                    Math.max(0, Math.min(rules.get("week_max_hours").getAsInt(), rules.get("left_hours").getAsInt()) - booked),
                    "can_appointment", enrolment(store, uid) == null ? 0 : 1,
                    "rule_msg", Json.str(rules, "rule_msg"), "tip_msg", "", "pop_msg", ""));
        });
        server.route("xc_v6/student/getPersonalTeachPlan", r -> {
            String cid = r.param("coach_id");
            if (store.find("coaches", "cid", cid) == null) {
                return Json.fail(0, "没有找到这位教练");
            }
            int course = r.intParam("course", 2);
            List<JsonObject> coach = SchoolCoachRoutes.appointCoaches(store, c -> Json.is(c, "cid", cid), String.valueOf(course));
            JsonObject school = store.find("schools", "id", Json.str(store.find("coaches", "cid", cid), "school_id"));
            return Json.ok(Json.of("tranining_status", 1, "exam_time", 0, "time_changed", 0, "tip_msg", "每节课时 1 小时",
                    "teach_plan", plan(store, r.uid(store), cid, course), "coach", coach.get(0), "school_tel", Json.str(school, "tel")));
        });
        server.route("xc_v6/student/getTeamTeachPlan", r -> {
            JsonObject mine = binding(store, r.uid(store), r.intParam("course", 2));
            return Json.ok(Json.of("tranining_status", 3, "exam_time", 0, "time_changed", 0, "tip_msg", "集训阶段",
                    "teach_plan", mine == null ? new JsonArray() : plan(store, r.uid(store), Json.str(mine, "coach_id"), r.intParam("course", 2))));
        });
        // teach mode 3 (hours paid by the hour once the class's own hours are booked): the school's coaches, a coach's week
        server.route("xc_v6/student/getTimingCoachList", r -> {
            JsonObject order = enrolment(store, r.uid(store));
            List<JsonObject> rows = order == null ? new ArrayList<>()
                    : SchoolCoachRoutes.appointCoaches(store, c -> Json.is(c, "school_id", Json.str(order, "school_id")), r.param("course", "2"));
            return Json.ok(Json.of("total", rows.size(), "rows", Json.slice(rows, r.intParam("start", 0), 20)));
        });
        server.route("xc_v6/student/getTimingTeachPlan", r -> {
            String uid = r.uid(store);
            JsonObject order = enrolment(store, uid);
            int course = r.intParam("course", 2);
            if (order == null || store.find("coaches", "cid", r.param("coach_id")) == null) {
                return Json.fail(0, "没有找到这位教练");
            }
            JsonObject k = store.find("school_classes", "id", Json.str(order, "class_id"));
            int booked = Json.filter(store.list("appointments"), a -> Json.is(a, "uid", uid) && a.get("course_type").getAsInt() == 1
                    && a.get("course").getAsInt() == course && a.get("status").getAsInt() != 1, null).size();
            return Json.ok(Json.of("class_left_hours", Math.max(0, (int) SchoolRoutes.parse(Json.str(k, "course" + course + "_hours")) - booked),
                    "time_changed", 0, "tip_msg", "每节课时 1 小时", "teach_plan", plan(store, uid, r.param("coach_id"), course)));
        });
        server.route("xc_v6/student/setTraining", r -> book(store, r, r.param("plan_id", ""), 1));
        server.route("xc_v6/student/setTeamTraining", r -> book(store, r, r.param("time_id", ""), 1));
        server.route("xc_v6/student/vipSetTraining", r -> book(store, r, r.param("plan_id", ""), 1));
        // exams
        server.route("xc_v6/student/checkExamStatus", r -> {
            String uid = r.uid(store);
            int course = r.intParam("course", 1);
            int type = r.intParam("type", 3);
            for (JsonObject a : mine(store, uid)) {
                if (a.get("course").getAsInt() == course && a.get("course_type").getAsInt() == (type == 2 ? 3 : 4)
                        && a.get("status").getAsInt() != 1) {
                    return Json.ok(Json.of("status", 1, "type", type, "appointment_id", Json.str(a, "id")));
                }
            }
            return Json.ok(Json.of("status", 0, "type", type, "appointment_id", "0"));
        });
        server.route("xc_v6/student/examPlan", r -> Json.ok(examPlan(store, r.intParam("course", 1), "e")));
        server.route("xc_v6/student/moniExamPlan", r -> {
            JsonArray days = examPlan(store, r.intParam("course", 1), "m");
            Set<Long> hours = new HashSet<>();  // time_changed: the days' sessions start at different hours
            for (JsonElement day : days) {
                for (JsonElement s : day.getAsJsonObject().getAsJsonArray("plan_list")) {
                    hours.add(s.getAsJsonObject().get("start_time").getAsLong() % 86400);
                }
            }
            return Json.ok(Json.of("moni_plan", days, "time_changed", hours.size() > 1 ? 1 : 0));
        });
        server.route("xc_v6/student/confirmExam", r -> book(store, r, r.param("plan_id", ""), 4));
        server.route("xc_v6/student/confirmMoniExam", r -> {
            for (JsonElement day : examPlan(store, r.intParam("course", 1), "m")) {
                for (JsonElement s : day.getAsJsonObject().getAsJsonArray("plan_list")) {
                    if (Json.is(s.getAsJsonObject(), "start_time", r.param("start_time"))) {
                        return book(store, r, Json.str(s.getAsJsonObject(), "plan_id"), 3);
                    }
                }
            }
            return Json.fail(0, "该场次不存在");
        });
        server.route("xc_v6/student/attendExam", r -> {
            JsonObject a = store.find("appointments", "id", r.param("appointment_id"));
            if (a == null || !Json.is(a, "uid", r.uid(store))) {
                return Json.fail(0, "预约不存在");
            }
            boolean attend = "1".equals(r.param("agree")) || "true".equals(r.param("agree"));
            a.addProperty("status", attend ? 2 : 1);
            a.addProperty("status_name", attend ? "确认参加" : "已取消");
            return Json.answer(1, "已提交", null);
        });
        // my appointments
        server.route("xc_v6/student/myAppointments", r -> {
            List<JsonObject> rows = mine(store, r.uid(store));
            int noComment = 0;
            for (JsonObject a : rows) {
                noComment += a.get("status").getAsInt() == 5 && a.get("has_comment").getAsInt() == 0 ? 1 : 0;
            }
            return Json.ok(Json.of("total", rows.size(), "no_comment_num", noComment,
                    "rows", Json.slice(rows, r.intParam("start", 0), r.intParam("limit", 10))));
        });
        server.route("xc_v6/student/appointmentDetail", r -> {
            for (JsonObject a : mine(store, r.uid(store))) {
                if (Json.is(a, "id", r.param("appointment_id"))) {
                    return Json.ok(a);
                }
            }
            return Json.fail(0, "预约不存在");
        });
        server.route("xc_v6/student/cancelAppointment", r -> {
            JsonObject a = store.find("appointments", "id", r.param("appointment_id"));
            if (a == null || !Json.is(a, "uid", r.uid(store))) {
                return Json.fail(0, "预约不存在");
            } else if (a.get("status").getAsInt() != 0 || a.get("start_time").getAsLong() < now()) {
                return Json.fail(0, "该预约不能取消");
            }
            a.addProperty("status", 1);
            a.addProperty("status_name", "已取消");
            a.addProperty("cancel_reason", r.param("cancel_reason", ""));
            a.addProperty("cancel_time", now());
            return Json.answer(1, "已取消预约", null);
        });
        server.route("xc_v6/student/setComment", r -> {
            JsonObject a = store.find("appointments", "id", r.param("appointment_id"));
            if (a == null || !Json.is(a, "uid", r.uid(store))) {
                return Json.fail(0, "预约不存在");
            } else if (status(a) != 5 || a.has("comment")) {
                return Json.fail(0, "该预约不能评价");
            }
            JsonObject user = store.find("users", "uid", r.uid(store));
            boolean anonymous = "1".equals(r.param("is_anonymous"));
            JsonObject comment = Json.of("id", store.nextId("appoint_comments", "id"), "coach_id", Json.str(a, "coach_id"),
                    "name", anonymous ? "匿名学员" : Json.str(user, "nick"), "avatar", Json.str(user, "avatar"),
                    "stars", SchoolRoutes.parse(r.param("stars")), "ctime", now(), "content", r.param("content", ""), "reply", "",
                    "is_anonymous", anonymous ? "1" : "0", "has_redpack", 1, "redpack", Json.copy(store.obj("appoint_rules").getAsJsonObject("redpack")));
            comment.getAsJsonObject("redpack").addProperty("bill_no", "RP" + Json.str(a, "id"));
            store.list("appoint_comments").add(comment);
            a.add("comment", comment);
            a.addProperty("has_redpack", 1);
            a.add("redpack", comment.get("redpack"));
            return Json.ok(comment);
        });
        server.route("xc_v6/student/commentList", r -> {
            List<JsonObject> rows = practiceComments(store, r.param("coach_id"));
            return Json.ok(Json.of("total", rows.size(), "rows", Json.slice(rows, r.intParam("start", 0), r.intParam("limit", 10))));
        });
        server.route("xc_v6/student/sign", r -> {
            JsonObject a = store.find("appointments", "id", r.param("appointment_id"));
            if (a == null || !Json.is(a, "uid", r.uid(store)) || !Json.is(a, "coach_id", r.param("coach_id"))) {
                return Json.fail(0, "预约不存在");
            } else if (SchoolRoutes.parse(r.param("distance")) > 500) {
                return Json.fail(0, "请在教练附近签到");
            }
            a.addProperty("signed", 1);
            return Json.answer(1, "签到成功", null);
        });
        // pay an appointment, red packets: orders are made and stay unpaid
        server.route("xc_v1/Enroll/confirm_hour", r -> {
            String uid = r.uid(store);
            if (uid == null) {
                return Json.fail(0, "请先登录");
            }
            String id = String.valueOf(store.nextId("appoint_orders", "order_id"));
            double total = r.param("plan_id", "").split(",").length * SchoolRoutes.parse(Json.str(store.obj("appoint_rules"), "hour_price"));
            store.list("appoint_orders").add(Json.of("order_id", id, "uid", uid, "plan_id", r.param("plan_id", ""), "total_money", total, "paid", 0));
            JsonObject enrolment = enrolment(store, uid);
            return Json.ok(Json.of("id", id, "order_id", id, "name", "课时费", "price", store.obj("appoint_rules").get("hour_price"), "total_money", total,
                    "need_id_num", enrolment == null || !enrolment.has("need_id_num") ? 0 : enrolment.get("need_id_num")));
        });
        server.route("xc_v1/Enroll/pay_common", r -> {
            JsonObject order = store.find("appoint_orders", "order_id", r.param("order_id"));
            return order == null || !Json.is(order, "uid", r.uid(store)) ? Json.fail(0, "订单不存在")
                    : Json.ok(Json.of("serial_number", PayRoutes.order(store, "SN-H" + Json.str(order, "order_id"), r.uid(store),
                    order.get("total_money"), "课时费"), "order_id", Json.str(order, "order_id")));
        });
        // a thanks fee (type 2) is paid by the student: its order stays unpaid; a type 1 packet the platform sends for him
        server.route("xc_v6/student/payRedpack", r -> {
            JsonObject redpack = myRedpack(store, r);
            return redpack == null || redpack.get("type").getAsInt() != 2 ? Json.fail(0, "红包不存在")
                    : Json.ok(Json.of("serial_number", PayRoutes.order(store, "SN-" + Json.str(redpack, "bill_no"), r.uid(store),
                    redpack.get("amount"), "感谢红包"), "bill_no", Json.str(redpack, "bill_no")));
        });
        server.route("xc_v6/student/sendPlatformRedpack", r -> {
            JsonObject redpack = myRedpack(store, r);
            if (redpack == null || redpack.get("type").getAsInt() != 1) {
                return Json.fail(0, "红包不存在");
            }
            redpack.addProperty("status", 1);
            return Json.answer(1, "红包已发送", null);
        });
        // the coach service's date-car slots (token = the coach-service token of mycoach)
        server.route("xc_v6/findCoach/studentDateCarInfo", r -> {
            JsonObject coach = boundCoach(store, r);
            if (coach == null) {
                return Json.fail(0, "请先绑定教练");
            }
            JsonObject school = store.find("schools", "id", Json.str(coach, "school_id"));
            JsonArray days = new JsonArray();
            for (int d = 0; d < store.obj("appoint_rules").get("days").getAsInt(); d++) {
                Calendar day = day(d, 0);
                days.add(Json.of("schdate", day.getTimeInMillis(), "week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]));
            }
            return Json.ok(Json.of("coachface", Json.str(coach, "avatar"), "coachname", Json.str(coach, "name"), "coachschool", Json.str(school, "name"),
                    "place", Json.str(school, "address"), "certified", coach.get("auth"),
                    "ifopen", coach.has("ifopen") ? coach.get("ifopen") : 1, // open unless the seed's coach says not
                    "maxhour", store.obj("appoint_rules").get("day_max_hours"), "datecarschs", days));
        });
        server.route("xc_v6/findCoach/dateCarList", r -> {
            JsonObject coach = boundCoach(store, r);
            if (coach == null) {
                return Json.fail(0, "请先绑定教练");
            }
            int course = r.intParam("course_type", 2);
            long date = (long) SchoolRoutes.parse(r.param("date"));
            String uid = SchoolCoachRoutes.coachTokenUser(store, r.param("token"));
            JsonArray periods = new JsonArray();
            for (JsonObject s : slots(store, uid, Json.str(coach, "cid"), course, new Date(date))) {
                int status = s.get("is_appointment").getAsInt() == 1 ? 4 : s.get("active").getAsInt() == 0 ? 3
                        : s.get("attends").getAsInt() >= s.get("quota").getAsInt() ? 1 : 2;
                periods.add(Json.of("pid", Json.str(s, "plan_id"), "starttime", s.get("start_time").getAsLong() * 1000,
                        "endtime", s.get("end_time").getAsLong() * 1000, "subject", String.valueOf(course), "status", status));
            }
            return Json.ok(Json.of("vid", Json.str(coach, "cid"), "dstatus", 0, "datecarconfigperiods", periods));
        });
        server.route("xc_v6/findCoach/studentAddOrder", r -> {
            String uid = SchoolCoachRoutes.coachTokenUser(store, r.param("token"));
            return uid == null ? Json.fail(0, "请先绑定教练") : book(store, r, r.param("scheduleid", ""), 1, uid);
        });
        server.route("xc_v6/findCoach/studentOrderlist", r -> {
            String uid = SchoolCoachRoutes.coachTokenUser(store, r.param("token"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : mine(store, uid)) {
                if (a.get("course_type").getAsInt() == 1) {
                    JsonObject coach = store.find("coaches", "cid", Json.str(a, "coach_id"));
                    long start = a.get("start_time").getAsLong() * 1000;
                    Calendar day = Calendar.getInstance();
                    day.setTimeInMillis(start);
                    rows.add(Json.of("orderid", Json.str(a, "id"), "coachname", Json.str(coach, "name"), "coachface", Json.str(coach, "avatar"),
                            "orderdate", format(start, "MM月dd日"), "week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1],
                            "orderstarttime", format(start, "HH:mm"), "orderendtime", format(a.get("end_time").getAsLong() * 1000, "HH:mm"),
                            "place", Json.str(a, "place_name"), "status", a.get("status"), "subject", "科目" + (a.get("course").getAsInt() == 3 ? "三" : "二"),
                            "tel", Json.str(coach, "mobile")));
                }
            }
            int size = r.intParam("pagesize", 10);
            int from = (Math.max(1, r.intParam("pageindex", 1)) - 1) * size;
            return Json.ok(Json.of("list", Json.slice(rows, from, size), "lastpage", from + size >= rows.size()));
        });
        server.route("xc_v6/findCoach/studentCancelOrder", r -> {
            String uid = SchoolCoachRoutes.coachTokenUser(store, r.param("token"));
            JsonObject a = store.find("appointments", "id", r.param("orderid"));
            if (a == null || uid == null || !Json.is(a, "uid", uid) || a.get("status").getAsInt() != 0) {
                return Json.fail(0, "该预约不能取消");
            }
            a.addProperty("status", 1);
            a.addProperty("status_name", "已取消");
            return Json.answer(1, "已取消预约", null);
        });
        // the student of the token asks the coach to open bookings: kept once per student and coach (coach_open_invites)
        server.route("xc_v6/findCoach/inviteOpenAppointment", r -> {
            String uid = SchoolCoachRoutes.coachTokenUser(store, r.param("token"));
            JsonObject coach = store.find("coaches", "cid", r.param("coach_id"));
            if (uid == null || coach == null) {
                return Json.fail(0, uid == null ? "请先绑定教练" : "教练不存在");
            }
            if (!Json.filter(store.list("coach_open_invites"), i -> Json.is(i, "uid", uid) && Json.is(i, "coach_id", Json.str(coach, "cid")), null).isEmpty()) {
                return Json.answer(1, "已邀请过" + Json.str(coach, "name") + "开放约车，请等待教练开放", null);
            }
            store.list("coach_open_invites").add(Json.of("uid", uid, "coach_id", Json.str(coach, "cid"), "ctime", System.currentTimeMillis() / 1000));
            return Json.answer(1, "已邀请" + Json.str(coach, "name") + "开放约车", null);
        });
        // my exam schedule
        server.route("xc_v6/findCoach/studentExam", r -> {
            String uid = SchoolCoachRoutes.coachTokenUser(store, r.param("token"));
            return uid == null ? Json.fail(0, "请先绑定教练") : Json.ok(Json.of("examList", exams(store, uid)));
        });
    }

    /** The user's exams: those the school arranged (school.json) and the exam sessions booked. */
    static JsonArray exams(Store store, String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject e : Json.filter(store.list("exam_arrangements"), e -> Json.is(e, "uid", uid), null)) {
            out.add(Json.copy(e));
        }
        for (JsonObject a : mine(store, uid)) {
            if (a.get("course_type").getAsInt() == 4 && a.get("status").getAsInt() != 1) {
                out.add(Json.of("subject", "科目" + "一二三四".charAt(a.get("course").getAsInt() - 1),
                        "examTime", format(a.get("start_time").getAsLong() * 1000, "yyyy-MM-dd HH:mm"), "field", Json.str(a, "place_name"),
                        "lat", a.get("lat"), "lnt", a.get("lng"), "remark", Json.str(a, "address")));
            }
        }
        return out;
    }

    /** The red packet of this bill_no on one of the signed-in user's rated appointments, or null. */
    static JsonObject myRedpack(Store store, Req r) {
        for (JsonObject a : Json.filter(store.list("appointments"), a -> Json.is(a, "uid", r.uid(store)) && a.has("redpack"), null)) {
            if (Json.is(a.getAsJsonObject("redpack"), "bill_no", r.param("bill_no"))) {
                return a.getAsJsonObject("redpack");
            }
        }
        return null;
    }

    /** Free places left with a coach over the coming days. */
    static int freeSlots(Store store, String cid, String course) {
        int free = 0;
        for (int d = 0; d < store.obj("appoint_rules").get("days").getAsInt(); d++) {
            for (JsonObject s : slots(store, null, cid, Integer.parseInt(course), day(d, 0).getTime())) {
                free += s.get("active").getAsInt() == 1 ? Math.max(0, s.get("quota").getAsInt() - s.get("attends").getAsInt()) : 0;
            }
        }
        return free;
    }

    /** The user's paid enrolment (an order that the school holds as paid), or null. */
    static JsonObject enrolment(Store store, String uid) {
        for (JsonObject o : Json.filter(store.list("school_orders"), o -> uid != null && Json.is(o, "uid", uid), null)) {
            int status = o.get("status").getAsInt();
            if (status == 1 || status == 3) {
                return o;
            }
        }
        return null;
    }

    static JsonObject binding(Store store, String uid, int course) {
        for (JsonObject b : Json.filter(store.list("appoint_bindings"), b -> uid != null && Json.is(b, "uid", uid) && Json.is(b, "course", course), null)) {
            return b;
        }
        return null;
    }

    static JsonObject boundCoach(Store store, Req r) {
        String uid = SchoolCoachRoutes.coachTokenUser(store, r.param("token"));
        JsonObject bind = uid == null ? null : store.find("coach_bindings", "uid", uid);
        return bind == null ? null : store.find("coaches", "cid", Json.str(bind, "cid"));
    }

    /** A coach's week: a TeachPlan for each coming day. */
    static JsonArray plan(Store store, String uid, String cid, int course) {
        JsonArray days = new JsonArray();
        for (int d = 0; d < store.obj("appoint_rules").get("days").getAsInt(); d++) {
            Calendar day = day(d, 0);
            JsonArray items = new JsonArray();
            for (JsonObject s : slots(store, uid, cid, course, day.getTime())) {
                items.add(s);
            }
            days.add(Json.of("date", format(day.getTimeInMillis(), "MM-dd"), "date_time", day.getTimeInMillis() / 1000,
                    "date_active", 1, "type_name", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1], "plan_list", items));
        }
        return days;
    }

    /** A coach's slots of one day: plan_id "p-coach-course-yyyyMMdd-hour", the places taken counted from the bookings. */
    static List<JsonObject> slots(Store store, String uid, String cid, int course, Date date) {
        seed(store);
        JsonObject rules = store.obj("appoint_rules");
        JsonObject coach = store.find("coaches", "cid", cid);
        JsonObject field = coach == null ? null : store.find("school_fields", "school_id", Json.str(coach, "school_id"));
        List<JsonObject> out = new ArrayList<>();
        JsonArray hours = rules.getAsJsonArray("hours");
        for (int i = 0; i < hours.size(); i++) {
            int hour = hours.get(i).getAsInt();
            String id = "p-" + cid + "-" + course + "-" + format(date.getTime(), "yyyyMMdd") + "-" + hour;
            long start = start(id);
            int attends = 0;
            boolean mine = false;
            for (JsonObject a : Json.filter(store.list("appointments"), a -> Json.is(a, "plan_id", id) && a.get("status").getAsInt() != 1, null)) {
                attends++;
                mine |= Json.is(a, "uid", uid);
            }
            out.add(Json.of("plan_id", id, "time_id", id, "start_time", start, "end_time", start + 3600, "active", start > now() ? 1 : 0,
                    "is_appointment", mine ? 1 : 0, "attends", attends, "quota", rules.getAsJsonArray("quota").get(i).getAsInt(),
                    "address", field == null ? "" : Json.str(field, "name"), "coacherid", cid, "hours", 1, "price", Json.str(rules, "hour_price"),
                    "day_type", 1, "time_type", hour >= 18 ? 2 : 1));
        }
        return out;
    }

    /** The exam ("e") or mock exam ("m") sessions of a course (from "exam_sessions" of school.json, days counted from today), each kind's places apart. */
    static JsonArray examPlan(Store store, int course, String kind) {
        seed(store);
        JsonArray out = new JsonArray();
        for (JsonObject rule : Json.filter(store.list("exam_sessions"), e -> e.get("course").getAsInt() == course, null)) {
            Calendar day = day(rule.get("day").getAsInt(), 0);
            String id = kind + "-" + course + "-" + format(day.getTimeInMillis(), "yyyyMMdd") + "-" + rule.get("hour").getAsInt();
            long start = start(id);
            int attends = rule.get("attends").getAsInt() + Json.filter(store.list("appointments"),
                    a -> Json.is(a, "plan_id", id) && a.get("status").getAsInt() != 1, null).size();
            JsonObject session = Json.of("plan_id", id, "address", Json.str(rule, "address"), "path", Json.str(rule, "path"),
                    "start_time", start, "end_time", start + 7200, "quota", rule.get("quota"), "attends", attends);
            List<JsonObject> same = Json.filter(out, d -> d.get("date_time").getAsLong() == day.getTimeInMillis() / 1000, null);
            if (!same.isEmpty()) {
                same.get(0).getAsJsonArray("plan_list").add(session); // a day's sessions are listed under it
                continue;
            }
            out.add(Json.of("date", format(day.getTimeInMillis(), "MM-dd"), "date_time", day.getTimeInMillis() / 1000,
                    "plan_list", Json.tree(new Object[]{session})));
        }
        return out;
    }

    /** Books a slot (course type 1 practice, 3 mock exam, 4 exam) for the signed-in user. */
    static JsonObject book(Store store, Req r, String planIds, int courseType) {
        return book(store, r, planIds, courseType, r.uid(store));
    }

    static JsonObject book(Store store, Req r, String planIds, int courseType, String uid) {
        if (uid == null) {
            return Json.fail(0, "请先登录");
        }
        JsonObject rules = store.obj("appoint_rules");
        List<JsonObject> wanted = new ArrayList<>();
        for (String id : planIds.split(",")) {
            JsonObject slot = findSlot(store, uid, id.trim());
            if (slot == null) {
                return Json.fail(0, "该时段不存在");
            } else if (slot.get("start_time").getAsLong() < now()) {
                return Json.fail(0, "该时段已过，不能预约");
            } else if (slot.get("is_appointment").getAsInt() == 1) {
                return Json.fail(0, "您已预约过该时段");
            } else if (slot.get("attends").getAsInt() >= slot.get("quota").getAsInt()) {
                return Json.fail(0, "该时段已约满");
            } else if (!Json.filter(store.list("appointments"), a -> Json.is(a, "uid", uid) && a.get("status").getAsInt() == 0
                    && Json.is(a, "start_time", slot.get("start_time").getAsLong()), null).isEmpty()) {
                return Json.fail(0, "该时段您已有预约");
            }
            wanted.add(slot);
        }
        if (courseType == 1) {
            String day = planIds.split("-").length > 3 ? planIds.split("-")[3] : "";
            int sameDay = Json.filter(store.list("appointments"), a -> Json.is(a, "uid", uid) && a.get("status").getAsInt() == 0
                    && Json.str(a, "plan_id").contains("-" + day + "-") && a.get("course_type").getAsInt() == 1, null).size();
            if (sameDay + wanted.size() > rules.get("day_max_hours").getAsInt()) {
                return Json.fail(0, "每天最多可以预约" + rules.get("day_max_hours").getAsInt() + "课时");
            }
        }
        String first = null;
        for (JsonObject slot : wanted) {
            JsonObject a = appointment(store, uid, Json.str(slot, "plan_id"), courseType);
            first = first == null ? Json.str(a, "id") : first;
        }
        return Json.answer(1, "预约成功", Json.of("appointment_id", first));
    }

    static JsonObject findSlot(Store store, String uid, String planId) {
        String[] parts = planId.split("-");
        try {
            if (parts[0].equals("p")) {
                Date date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(parts[3]);
                for (JsonObject s : slots(store, uid, parts[1], Integer.parseInt(parts[2]), date)) {
                    if (Json.is(s, "plan_id", planId)) {
                        return s;
                    }
                }
            } else if (parts[0].equals("e") || parts[0].equals("m")) {
                for (JsonElement day : examPlan(store, Integer.parseInt(parts[1]), parts[0])) {
                    for (JsonElement session : day.getAsJsonObject().getAsJsonArray("plan_list")) {
                        JsonObject s = session.getAsJsonObject();
                        if (Json.is(s, "plan_id", planId)) {
                            s.addProperty("is_appointment", Json.filter(store.list("appointments"), a -> Json.is(a, "uid", uid)
                                    && Json.is(a, "plan_id", planId) && a.get("status").getAsInt() != 1, null).isEmpty() ? 0 : 1);
                            return s;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** Stores a booking of a slot (plan ids "p-…" for practice, "e-…" for exams, "m-…" for mock exams). */
    static JsonObject appointment(Store store, String uid, String planId, int courseType) {
        String[] parts = planId.split("-");
        JsonObject user = store.find("users", "uid", uid);
        JsonObject order = enrolment(store, uid);   // the name the student enrolled with
        long start = start(planId);
        JsonObject a = Json.of("id", String.valueOf(store.nextId("appointments", "id")), "uid", uid, "plan_id", planId,
                "course_type", courseType, "course_type_string", courseType == 1 ? "练车" : courseType == 3 ? "模拟考试" : "考试",
                "status", 0, "status_name", "已预约", "start_time", start, "student_name", order != null ? Json.str(order, "name") : user == null ? "" : Json.str(user, "nick"),
                "has_comment", 0, "pass", 0, "score", 0, "can_sign", 0, "quota", 1);
        if (parts[0].equals("p")) {
            JsonObject coach = store.find("coaches", "cid", parts[1]);
            JsonObject field = store.find("school_fields", "school_id", Json.str(coach, "school_id"));
            a.addProperty("course", Integer.parseInt(parts[2]));
            a.addProperty("coach_id", parts[1]);
            a.addProperty("coach_name", Json.str(coach, "name"));
            a.addProperty("coach_avatar", Json.str(coach, "avatar"));
            a.addProperty("coach_tel", Json.str(coach, "mobile"));
            a.addProperty("car_number", Json.str(coach, "car_number"));
            a.addProperty("end_time", start + 3600);
            a.addProperty("place_name", field == null ? "" : Json.str(field, "name"));
            a.addProperty("address", field == null ? "" : Json.str(field, "address"));
            a.addProperty("lat", field == null ? 0 : field.get("lat").getAsDouble());
            a.addProperty("lng", field == null ? 0 : field.get("lng").getAsDouble());
        } else {
            int course = Integer.parseInt(parts[1]);
            JsonObject rule = Json.filter(store.list("exam_sessions"), e -> e.get("course").getAsInt() == course
                    && e.get("hour").getAsInt() == Integer.parseInt(parts[3]), null).get(0);
            a.addProperty("course", course);
            a.addProperty("coach_tel", Json.str(rule, "guide_tel"));   // the exam guide's, whom 联系领考员 dials
            a.addProperty("end_time", start + 7200);
            a.addProperty("place_name", Json.str(rule, "place_name"));
            a.addProperty("address", Json.str(rule, "address"));
            a.addProperty("path", Json.str(rule, "path"));
            a.addProperty("lat", rule.get("lat").getAsDouble());
            a.addProperty("lng", rule.get("lng").getAsDouble());
        }
        store.list("appointments").add(a);
        return a;
    }

    /** The user's appointments, latest first, each with its status as of now (5: done, to be rated; 6: rated). */
    static List<JsonObject> mine(Store store, String uid) {
        seed(store);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Json.filter(store.list("appointments"), a -> uid != null && Json.is(a, "uid", uid),
                Comparator.comparingLong((JsonObject a) -> -a.get("start_time").getAsLong()))) {
            JsonObject item = Json.copy(a);
            item.addProperty("status", status(a) == 5 && a.has("comment") ? 6 : status(a));
            if (status(a) == 5) {
                item.addProperty("status_name", a.has("comment") ? "已完成" : "待评价");
            }
            item.addProperty("has_comment", a.has("comment") ? 1 : 0);
            out.add(item);
        }
        return out;
    }

    static int status(JsonObject a) {
        int status = a.get("status").getAsInt();
        return status == 0 && a.get("course_type").getAsInt() == 1 && a.get("end_time").getAsLong() < now() ? 5 : status;
    }

    static List<JsonObject> practiceComments(Store store, String cid) {
        return Json.filter(store.list("appoint_comments"), c -> Json.is(c, "coach_id", cid),
                Comparator.comparingLong((JsonObject c) -> -c.get("ctime").getAsLong()));
    }

    /** Turns the seed bookings of school.json ("appoint_seed", days counted from today) into appointments, once. */
    static void seed(Store store) {
        JsonObject rules = store.obj("appoint_rules");
        if (rules.has("seeded")) {
            return;
        }
        rules.addProperty("seeded", true);
        for (JsonObject s : Json.filter(store.list("appoint_seed"), null, null)) {
            String id = "p-" + Json.str(s, "coach_id") + "-" + Json.str(s, "course") + "-"
                    + format(day(s.get("day").getAsInt(), 0).getTimeInMillis(), "yyyyMMdd") + "-" + Json.str(s, "hour");
            appointment(store, Json.str(s, "uid"), id, 1);
        }
    }

    static long start(String planId) {
        String[] parts = planId.split("-");
        try {
            Date date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(parts[parts.length - 2]);
            return date.getTime() / 1000 + Integer.parseInt(parts[parts.length - 1]) * 3600L;
        } catch (Exception e) {
            return 0;
        }
    }

    static Calendar day(int offset, int hour) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, offset);
        return day;
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
