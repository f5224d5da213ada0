/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the welfare shop (shop.example, violation.example,
 * promotion.example, forum.example's share orders) and feedback (promotion.service.example, upload.photos.example),
 * answered from data/module.json. Both answer code 0 for success (share orders code 1).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ModuleShop {
    private ModuleShop() {
    }

    static void register(StubServer server) {
        final Store store = server.store;
        // the welfare buttons; the home list: buttons, reports, the try-outs still open at the client's time.
        server.route("welfare/btnlist", r -> shop(store.list("welfareButtons")));
        server.route("welfare/alllist", r -> {
            long time = r.param("time", "").matches("\\d+") ? Long.parseLong(r.param("time")) : System.currentTimeMillis() / 1000;
            JsonArray sections = new JsonArray();
            sections.add(Json.of("type", "1", "data", store.list("welfareButtons")));
            sections.add(Json.of("type", "3", "data", store.list("welfareReports")));
            sections.add(Json.of("type", "4", "top_title", "免费试用", "sub_title", "好物先试", "more", "autopaiwz://ownerservice/trialcenter",
                    "data", Json.array(Json.filter(store.list("welfareTryouts"), o -> o.get("end_time").getAsLong() > time, null))));
            return shop(sections);
        });
        server.route("v4-search-placeholder.html", r -> shop(Json.of("title", "大家都在搜：" + store.list("welfareHotWords").get(0).getAsString())));
        server.route("v4-user-config.html", r -> shop(Json.of("cart", "http://shop.example/cart.html", "order", "http://shop.example/order.html")));
        server.route("v4-search-words.html", r -> shop(store.list("welfareHotWords")));
        // search by keyword and price band, sorted (1 price up, 2 price down, else best sellers), paged by the pos cursor.
        server.route("v4-search-goods.html", r -> {
            String keyword = r.param("keyword", "");
            return shop(paged(r, goods(store, o -> (Json.str(o, "title") + Json.str(o, "final_title")).contains(keyword)
                    && inPrice(r, o), order(r.intParam("sort", 0)))));
        });
        server.route("v4-goods-alllist.html", r -> {
            List<String> ids = ModuleRoutes.values(r.param("goodsids"));
            List<JsonObject> found = goods(store, o -> ids.isEmpty() || ids.contains(Json.str(o, "id")), order(0));
            JsonObject page = paged(r, found);
            return shop(Json.of("goods", page.get("list"), "pos", page.get("pos"), "url", "http://shop.example/index.html"));
        });
        Route categories = r -> shop(Json.array(Json.filter(store.list("welfareCategories"),
                o -> Json.is(o, "id", r.param("categoryid", null)), null)));
        server.route("v4-category-alllist.html", categories);
        server.route("v5-category-alllist.html", categories);
        // "Guess you like": the goods the user viewed lead, then the best sellers.
        server.route("v4-user-likegoods.html", r -> {
            JsonArray viewed = store.list("welfareViewed");
            return shop(paged(r, goods(store, null, Comparator.comparing((JsonObject o) -> !viewed.contains(o.get("id")))
                    .thenComparing(order(0)))));
        });
        server.route("v4-user-viewgoods.html", r -> {
            for (String id : ModuleRoutes.values(r.param("goodsids"))) {
                store.list("welfareViewed").add(id);
            }
            return shop(null);
        });
        server.route("v2-statis-push.html", r -> shop(null));
        server.route("v1-statis-push.html", r -> shop(null));
        // a category's goods, paged.
        server.route("v4-category-details.html", r -> {
            JsonObject category = store.find("welfareCategories", "id", r.param("categoryid"));
            JsonObject page = paged(r, goods(store, o -> Json.is(o, "categoryid", r.param("categoryid")), order(r.intParam("sort", 0))));
            return shop(Json.of("name", category == null ? "" : Json.str(category, "name"), "pos", page.get("pos"), "goods", page.get("list")));
        });
        // the price band: its categories, or (with a category) its goods.
        server.route("v4-goods-pricecolumn.html", r -> {
            if (r.param("categoryid") != null || r.param("limit") != null) {
                return shop(paged(r, goods(store, o -> inPrice(r, o) && Json.is(o, "categoryid", r.param("categoryid", null)),
                        order(r.intParam("sort", 0)))));
            }
            return shop(Json.array(Json.filter(store.list("welfareCategories"),
                    c -> !goods(store, o -> inPrice(r, o) && Json.is(o, "categoryid", Json.str(c, "id")), null).isEmpty(), null)));
        });
        server.route("v4-special-newdetails.html", r -> shop(store.find("welfareSpecials", "id", r.param("specialid"))));
        server.route("v4-special-newGoods.html", r -> {
            JsonObject special = store.find("welfareSpecials", "id", r.param("specialid"));
            JsonArray ids = special == null ? new JsonArray() : special.getAsJsonArray("goodsids");
            String first = r.param("goodsid", "");
            return shop(paged(r, goods(store, o -> ids.contains(o.get("id")),
                    Comparator.comparing((JsonObject o) -> !first.equals(Json.str(o, "id"))))));
        });
        // a flash-sale session's goods.
        server.route("v5-flashsale-alllist.html", r -> {
            JsonObject page = paged(r, goods(store, o -> Json.is(o, "flash", r.param("type", "")), order(0)));
            return shop(Json.of("pos", page.get("pos"), "goods", page.get("list")));
        });
        // the flash-sale sessions, each from its hour offset to this hour, and the start notice switched on or off.
        server.route("v5-flashsale-allsite.html", r -> {
            long hour = System.currentTimeMillis() / 3600000 * 3600;
            JsonArray list = new JsonArray();
            for (JsonObject s : ModuleRoutes.all(store, "welfareFlashSessions")) {
                long start = hour + s.get("startHour").getAsLong() * 3600;
                list.add(Json.of("type", Json.str(s, "type"), "title", Json.str(s, "title"), "describe", Json.str(s, "describe"),
                        "starttime", String.valueOf(start), "endtime", String.valueOf(start + s.get("hours").getAsLong() * 3600)));
            }
            return shop(Json.of("list", list, "is_open_alert", Json.str(store.obj("welfareFlashNotice"), "state")));
        });
        server.route("v5-flashsale-noticeclose.html", r -> {
            store.obj("welfareFlashNotice").addProperty("state", "1".equals(r.param("state", "")) ? "1" : "0");
            return shop(Json.of("is_open_alert", Json.str(store.obj("welfareFlashNotice"), "state")));
        });
        // try-outs, 20 a page from the pos cursor.
        server.route("promotion.example", "index.php", r -> {
            List<JsonObject> items = Json.filter(store.list("welfareTryouts"), null, null);
            int from = r.intParam("pos", 0);
            JsonObject o = shop(Json.slice(items, from, 20));
            o.addProperty("pos", String.valueOf(Math.min(items.size(), from + 20)));
            return o;
        });
        // share orders (code 1, forum host), newest first, with their authors.
        server.route("share_order/get_page", r -> {
            int limit = r.intParam("limit", 20);
            int from = r.intParam("pos", 0);
            List<JsonObject> topics = Json.filter(store.list("welfareShareOrders"), null,
                    Comparator.comparing((JsonObject o) -> -o.get("ctime").getAsLong()));
            JsonArray page = Json.slice(topics, from, limit);
            JsonObject users = new JsonObject();
            for (JsonElement e : page) {
                JsonObject u = store.find("users", "uid", Json.str(e.getAsJsonObject(), "uid"));
                if (u != null) {
                    users.add(Json.str(u, "uid"), Json.of("uid", Json.str(u, "uid"), "nick", Json.str(u, "nick"), "avatar", Json.str(u, "avatar")));
                }
            }
            return Json.ok(Json.of("topic", page, "user", users, "pos", String.valueOf(from + page.size()), "max_tid", topics.size()));
        });

        // feedback categories, my feedback (newest first, paged), an uploaded picture, a submitted feedback.
        final Map<String, byte[]> photos = new HashMap<>();
        server.route("feedBack/getCategories", r -> shop(store.list("feedbackCategories")));
        server.route("feedBack/isReadCheck", r -> {
            long seen = store.obj("feedbackState").has("seen") ? store.obj("feedbackState").get("seen").getAsLong() : 0;
            boolean unread = !Json.filter(store.list("feedbackRecords"), o -> o.get("type").getAsInt() != 1
                    && Long.parseLong(Json.str(o, "cTime")) > seen, null).isEmpty();
            return shop(Json.of("hasUnread", String.valueOf(unread)));
        });
        server.route("feedBack/getList", r -> {
            int size = r.intParam("pageSize", 20);
            int page = Math.max(1, r.intParam("currentPage", 1));
            store.obj("feedbackState").addProperty("seen", System.currentTimeMillis() / 1000);
            return shop(Json.slice(Json.filter(store.list("feedbackRecords"), null,
                    Comparator.comparing((JsonObject o) -> -Long.parseLong(Json.str(o, "cTime")))
                            .thenComparing(o -> -o.get("id").getAsInt())), (page - 1) * size, size));
        });
        server.route("upload.photos.example", "upload3.php", r -> {
            byte[] bytes = r.files.get("temp");
            if (bytes == null || bytes.length == 0) {
                return Json.answer(1, "没有图片", null);
            }
            String name = "feedback/photo/" + (photos.size() + 1) + ".jpg";
            photos.put(name, bytes);
            return Json.answer(0, "ok", "http://upload.photos.example/" + name);
        });
        server.prefix("feedback/photo/", r -> photos.containsKey(r.path) ? new Resp(200, "image/jpeg", photos.get(r.path)) : null);
        server.route("feedBack/submit", r -> {
            String content = r.param("content", "").trim();
            JsonObject category = store.find("feedbackCategories", "id", r.param("category"));
            if (category == null || content.isEmpty()) {
                return Json.answer(1, category == null ? "请选择问题分类" : "请填写反馈内容", null);
            }
            JsonObject sub = find(category, r.param("subCategory"));
            JsonObject sub3 = find(sub, r.param("subCategory3"));
            JsonArray images = new JsonArray();
            ModuleRoutes.values(r.param("imageUrl")).forEach(images::add);
            store.list("feedbackRecords").add(Json.of("id", store.nextId("feedbackRecords", "id"), "type", 1,
                    "carNumber", r.param("carNumber"), "category", Json.str(category, "id"), "categoryDesc", Json.str(category, "name"),
                    "subCategoryDesc", sub == null ? null : Json.str(sub, "name"), "subCategory3Desc", sub3 == null ? null : Json.str(sub3, "name"),
                    "content", content, "contactInfo", r.param("contactInfo"), "extraInfo", r.param("extraInfo"),
                    "cTime", String.valueOf(System.currentTimeMillis() / 1000), "imageUrl", images));
            return Json.answer(0, "提交成功", null);
        });
    }

    /** The shop's and feedback's answer: {code:0, msg, data}. */
    private static JsonObject shop(Object data) {
        return Json.answer(0, "ok", data);
    }

    private static JsonObject find(JsonObject parent, String id) {
        if (parent == null || id == null || !parent.has("subCategories")) {
            return null;
        }
        for (JsonElement e : parent.getAsJsonArray("subCategories")) {
            if (Json.is(e.getAsJsonObject(), "id", id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> goods(Store store, Predicate<JsonObject> test, Comparator<JsonObject> order) {
        return Json.filter(store.list("welfareGoods"), test, order);
    }

    private static Comparator<JsonObject> order(int sort) {
        Comparator<JsonObject> price = Comparator.comparing((JsonObject o) -> o.get("cprice").getAsDouble());
        return sort == 1 ? price : sort == 2 ? price.reversed() : Comparator.comparing((JsonObject o) -> -o.get("count").getAsInt());
    }

    private static boolean inPrice(Req r, JsonObject o) {
        double price = o.get("cprice").getAsDouble();
        String min = r.param("pricemin", "");
        String max = r.param("pricemax", "");
        return (!min.matches("[\\d.]+") || price >= Double.parseDouble(min)) && (!max.matches("[\\d.]+") || price <= Double.parseDouble(max));
    }

    /** {list, pos}: limit items from the pos cursor (an offset); the next cursor follows them. */
    private static JsonObject paged(Req r, List<JsonObject> items) {
        int from = r.intParam("pos", 0);
        JsonArray list = Json.slice(items, from, r.intParam("limit", 20));
        return Json.of("list", list, "pos", String.valueOf(from + list.size()));
    }
}
