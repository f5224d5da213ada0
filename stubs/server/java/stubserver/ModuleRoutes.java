/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the requests of car prices, the welfare shop and feedback.
 * Car prices (baojia.example, car.example) and the used-car and car-loan entry (kjzBusinessIndex) are answered here from
 * data/module.json; the welfare shop and feedback in ModuleShop.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ModuleRoutes {
    private ModuleRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;
        // the car tab's header (and its badge): tip, condition tags, try-out offers, function boxes, the best-selling brands.
        server.route("v1/home", r -> {
            Map<Long, Integer> sales = new LinkedHashMap<>();
            for (JsonObject s : all(store, "carSerials")) {
                sales.merge(s.get("brandId").getAsLong(), s.get("sales").getAsInt(), Integer::sum);
            }
            List<JsonObject> brands = Json.filter(store.list("carBrands"), null,
                    Comparator.comparing((JsonObject b) -> -sales.getOrDefault(b.get("masterID").getAsLong(), 0)));
            JsonArray brandTag = new JsonArray();
            for (JsonObject b : brands) {
                brandTag.add(Json.of("Name", Json.str(b, "name"), "CoverPhoto", Json.str(b, "coverPhoto"),
                        "MasterID", b.get("masterID"), "Spelling", Json.str(b, "spelling")));
            }
            JsonObject data = Json.of("shorttips", store.obj("carHomeTip"), "conditionTag", store.list("carConditions"),
                    "activity", store.list("carHomeActivities"), "boxList", store.list("carHomeBoxes"), "brandTag", brandTag);
            return car(data);
        });
        server.route("v1/brand/list", r -> car(Json.array(Json.filter(store.list("carBrands"), null,
                Comparator.comparing((JsonObject b) -> Json.str(b, "spelling"))))));
        // a brand's series, grouped by maker, each with its dealer price range.
        server.route("v1/brand/serials", r -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject s : Json.filter(store.list("carSerials"), o -> Json.is(o, "brandId", r.param("brandId")), null)) {
                groups.computeIfAbsent(Json.str(s, "GroupName"), k -> new JsonArray()).add(serial(store, s));
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                data.add(Json.of("GroupName", g.getKey(), "GroupId", g.getKey(), "GroupList", g.getValue()));
            }
            return car(data);
        });
        // one series with its models and their prices.
        server.route("v1/serial/info", r -> {
            JsonObject s = store.find("carSerials", "SerialID", r.param("serialId"));
            if (s == null) {
                return Json.fail(0, "没有该车系");
            }
            JsonArray list = new JsonArray();
            for (JsonObject m : models(store, Json.str(s, "SerialID"))) {
                list.add(model(store, m));
            }
            float[] range = range(store, Json.str(s, "SerialID"));
            return car(Json.of("serialID", Json.str(s, "SerialID"), "aliasName", Json.str(s, "AliasName"),
                    "allSpell", Json.str(s, "allSpell"), "picture", picture(s), "coverPhoto", picture(s),
                    "pic_group_count", "2", "list", list,
                    "market_attribute", Json.of("car_level_name", Json.str(s, "levelName"), "country_name", Json.str(s, "countryName"),
                            "dealer_price_min", wan(range[0]), "dealer_price_max", wan(range[1]), "dealer_price", priceRange(store, s),
                            "official_refer_price", wan(range[2])),
                    "showBottomEntrance", list.size() == 0 ? 0 : 1, "bottomEntranceTitle", "询问底价", "BottomEntranceSubTitle", "本地经销商报价",
                    "bottomEntranceLink", list.size() == 0 ? "" : "autopaiwz://clchexingku/enquiry/price/"
                            + Json.str(list.get(0).getAsJsonObject(), "car_id") + "?flag=1"));
        });
        server.route("v1/serial/competitors", r -> {
            JsonObject s = store.find("carSerials", "SerialID", r.param("serialId"));
            JsonArray data = new JsonArray();
            for (JsonObject o : Json.filter(store.list("carSerials"), o -> s != null && Json.is(o, "level", Json.str(s, "level"))
                    && !o.equals(s), null)) {
                data.add(Json.of("name", Json.str(o, "AliasName"), "MasterID", Json.str(o, "brandId"), "SerialID", Json.str(o, "SerialID"),
                        "DealerPrice", priceRange(store, o), "Picture", picture(o)));
            }
            return car(data);
        });
        server.route("v1/serial/images", r -> {
            String id = r.param("serialId", "");
            JsonArray data = new JsonArray();
            for (String group : new String[]{"外观", "内饰"}) {
                JsonArray pictures = new JsonArray();
                for (int i = 1; i <= 2; i++) {
                    pictures.add("http://img.studyapp.example/serial/" + id + "/" + (group.equals("外观") ? "out" : "in") + i + ".jpg");
                }
                data.add(Json.of("name", group, "count", pictures.size(), "pictures", pictures));
            }
            return car(data);
        });
        server.route("v1/serial/colors", r -> {
            JsonObject data = new JsonObject();
            for (JsonObject m : models(store, r.param("serialId"))) {
                JsonArray colors = new JsonArray();
                colors.add(Json.of("colorId", "1", "name", "白色", "value", "#ffffff"));
                colors.add(Json.of("colorId", "2", "name", "黑色", "value", "#000000"));
                data.add(Json.str(m, "year"), colors);
            }
            return car(data);
        });
        // the find-car tags are the series' levels; a tag lists its series.
        server.route("v1/tag/list", r -> car(carTags(store)));
        server.route("v1/tag/cars", r -> {
            List<JsonObject> found = Json.filter(store.list("carSerials"), o -> Json.is(o, "level", r.param("tagId")), bySales());
            int page = Math.max(1, r.intParam("page", 1));
            return car(serials(store, found.subList(Math.min(found.size(), (page - 1) * 20), Math.min(found.size(), page * 20))));
        });
        // series in a price band (万), paged.
        server.route("v1/pick/cars", r -> {
            float[] band = band(r.param("price"));
            List<JsonObject> found = Json.filter(store.list("carSerials"), o -> inBand(store, o, band), bySales());
            int size = r.intParam("pageSize", 20);
            int page = Math.max(1, r.intParam("page", 1));
            JsonArray list = new JsonArray();
            int cars = 0;
            for (JsonObject s : found) {
                cars += models(store, Json.str(s, "SerialID")).size();
            }
            for (JsonElement e : Json.slice(found, (page - 1) * size, size)) {
                JsonObject s = e.getAsJsonObject();
                list.add(Json.of("SerialID", Json.str(s, "SerialID"), "Name", Json.str(s, "AliasName"), "Picture", picture(s),
                        "DealerPrice", priceRange(store, s)));
            }
            return car(Json.of("SerialCount", String.valueOf(found.size()), "CarCount", String.valueOf(cars),
                    "Deploy", "", "List", list));
        });
        // the find-car screen's filters: price band, level, country, body type; models grouped by year under each series.
        server.route("v1/choose/cars", r -> {
            float[] band = band(r.param("price"));
            List<String> levels = values(r.param("model_level"));
            List<String> countries = values(r.param("country"));
            List<String> bodies = values(r.param("construct"));
            List<JsonObject> found = new ArrayList<>();
            int specs = 0;
            for (JsonObject s : all(store, "carSerials")) {
                if ((levels.isEmpty() || levels.contains(Json.str(s, "level"))) && (countries.isEmpty() || countries.contains(Json.str(s, "country")))
                        && (bodies.isEmpty() || bodies.contains(Json.str(s, "construct")))) {
                    Map<String, JsonArray> years = new LinkedHashMap<>();
                    int count = 0;
                    for (JsonObject m : models(store, Json.str(s, "SerialID"))) {
                        float dealer = m.get("dealer").getAsFloat();
                        if (dealer >= band[0] && dealer <= band[1]) {
                            years.computeIfAbsent(Json.str(m, "year") + "款", k -> new JsonArray()).add(Json.of("id", Json.str(m, "car_id"),
                                    "name", Json.str(m, "car_name"), "price", wan(dealer)));
                            count++;
                        }
                    }
                    if (count > 0) {
                        JsonArray groups = new JsonArray();
                        years.forEach((year, items) -> groups.add(Json.of("groupname", year, "specitems", items)));
                        JsonObject brand = store.find("carBrands", "masterID", Json.str(s, "brandId"));
                        found.add(Json.of("id", Json.str(s, "SerialID"), "name", Json.str(brand, "name") + " " + Json.str(s, "AliasName"),
                                "seriesname", Json.str(s, "AliasName"), "img", picture(s), "price", priceRange(store, s),
                                "count", count, "specitemgroups", groups, "minPrice", range(store, Json.str(s, "SerialID"))[0],
                                "sales", s.get("sales")));
                        specs += count;
                    }
                }
            }
            String order = r.param("price_order", "");
            found.sort("1".equals(order) ? Comparator.comparing((JsonObject o) -> o.get("minPrice").getAsFloat())
                    : "2".equals(order) ? Comparator.comparing((JsonObject o) -> -o.get("minPrice").getAsFloat())
                    : Comparator.comparing((JsonObject o) -> -o.get("sales").getAsInt()));
            int size = r.intParam("page_size", 20);
            int page = Math.max(1, r.intParam("page", 1));
            return car(Json.of("pageindex", page, "rowcount", found.size(), "totalspeccount", specs,
                    "seriesitems", Json.slice(found, (page - 1) * size, size)));
        });
        // sales ranking (best sellers first), depreciation (guide minus dealer price of the series' models, or of all).
        server.route("v1/rank/sale", r -> car(serials(store, Json.filter(store.list("carSerials"), null, bySales()))));
        server.route("v1/depreciate", r -> {
            String serialId = r.param("serialId", null);
            List<JsonObject> cars = Json.filter(store.list("carModels"), o -> serialId == null || Json.is(o, "seriesId", serialId),
                    Comparator.comparing((JsonObject m) -> m.get("dealer").getAsFloat() - m.get("refer").getAsFloat()));
            JsonArray list = new JsonArray();
            for (JsonObject m : cars) {
                JsonObject s = store.find("carSerials", "SerialID", Json.str(m, "seriesId"));
                list.add(Json.of("CarID", Json.str(m, "car_id"), "CarName", Json.str(m, "car_name"), "SerialName", Json.str(s, "AliasName"),
                        "ReferPrice", String.format(Locale.US, "%.2f", m.get("refer").getAsFloat()),
                        "DealerPrice", String.format(Locale.US, "%.2f", m.get("dealer").getAsFloat())));
            }
            JsonObject top = cars.isEmpty() ? null : cars.get(0);
            JsonObject details = top == null ? null : Json.of("CarID", Json.str(top, "car_id"), "CarName", Json.str(top, "car_name"),
                    "Depreciate", wan(top.get("refer").getAsFloat() - top.get("dealer").getAsFloat()));
            return car(Json.of("details", details, "content", Json.of("Title", "降价车型", "CarList", list)));
        });
        // comparison from the models' stored parameters.
        server.route("v1/parameter/list", r -> car(store.list("carParamGroups")));
        server.route("v1/parameter/styles", r -> {
            List<String> ids = values(r.param("carIds"));
            String serialId = r.param("serialId", null);
            JsonArray data = new JsonArray();
            for (JsonObject m : Json.filter(store.list("carModels"), o -> ids.isEmpty() ? Json.is(o, "seriesId", serialId)
                    : ids.contains(Json.str(o, "car_id")), ids.isEmpty() ? null
                    : Comparator.comparing((JsonObject o) -> ids.indexOf(Json.str(o, "car_id"))))) {
                JsonObject s = store.find("carSerials", "SerialID", Json.str(m, "seriesId"));
                JsonArray params = new JsonArray();
                for (Map.Entry<String, JsonElement> p : m.getAsJsonObject("params").entrySet()) {
                    params.add(Json.of("param_id", p.getKey(), "param_val", p.getValue().getAsString()));
                }
                data.add(Json.of("car_id", Json.str(m, "car_id"), "car_name", Json.str(m, "car_name"),
                        "serial", Json.of("SerialID", Json.str(s, "SerialID"), "AliasName", Json.str(s, "AliasName"), "Picture", picture(s)),
                        "market_attribute", model(store, m).get("market_attribute"), "params", params));
            }
            return car(data);
        });
        // reviews: the rating items counted over the owners' reviews, the owners' and the media's lists.
        server.route("v1/praise/index", r -> {
            String id = r.param("serialId");
            List<JsonObject> owners = Json.filter(store.list("carPraises"), o -> Json.is(o, "serialId", id), newest());
            List<JsonObject> media = Json.filter(store.list("carMediaPraises"), o -> Json.is(o, "serialId", id), null);
            JsonArray rates = new JsonArray();
            for (JsonObject rate : all(store, "carPraiseRates")) {
                int good = 0;
                int bad = 0;
                for (JsonObject p : owners) {
                    JsonElement v = p.getAsJsonObject("rates").get(Json.str(rate, "rate"));
                    if (v != null) {
                        good += v.getAsInt() == 1 ? 1 : 0;
                        bad += v.getAsInt() == 1 ? 0 : 1;
                    }
                }
                rates.add(Json.of("name", Json.str(rate, "name"), "rate", Json.str(rate, "rate"), "good_num", good, "bad_num", bad,
                        "is_good", good >= bad ? 1 : 0));
            }
            double score = 0;
            for (JsonObject p : media) {
                score += p.get("score").getAsDouble() / media.size();
            }
            return car(Json.of("rate", rates, "cl_praise", ownerPraises(store, owners.subList(0, Math.min(3, owners.size()))),
                    "cl_praise_count", String.valueOf(owners.size()), "other_praise", Json.array(media),
                    "other_praise_count", String.valueOf(media.size()), "other_praise_score", String.format(Locale.US, "%.1f", score)));
        });
        server.route("v1/praise/owner", r -> {
            String rate = r.param("rate", null);
            List<JsonObject> owners = Json.filter(store.list("carPraises"), o -> Json.is(o, "serialId", r.param("serialId"))
                    && (rate == null || o.getAsJsonObject("rates").has(rate)), newest());
            int page = Math.max(1, r.intParam("page", 1));
            return car(ownerPraises(store, owners.subList(Math.min(owners.size(), (page - 1) * 10), Math.min(owners.size(), page * 10))));
        });
        server.route("v1/praise/other", r -> {
            List<JsonObject> media = Json.filter(store.list("carMediaPraises"), o -> Json.is(o, "serialId", r.param("serialId")), null);
            int page = Math.max(1, r.intParam("page", 1));
            return car(Json.slice(media, (page - 1) * 10, 10));
        });
        // loans: each product's monthly payment from the car's price, down payment and term; a request is kept and counted.
        server.route("v1/loan/finance", r -> {
            // the car's price in 万, or its dealer price when the caller has none
            JsonObject car = store.find("carModels", "car_id", r.param("carId"));
            double price = (r.param("carPrice", "").isEmpty() && car != null ? car.get("dealer").getAsDouble() : num(r.param("carPrice"))) * 10000;
            double loan = price * (1 - num(r.param("downPayment")));
            int periods = Math.max(1, r.intParam("periods", 36));
            int size = r.intParam("pageSize", 10);
            int page = Math.max(1, r.intParam("page", 1));
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.slice(all(store, "carLoanProducts"), (page - 1) * size, size)) {
                JsonObject p = e.getAsJsonObject();
                double monthRate = p.get("rate").getAsDouble() / 12;
                double monthly = monthRate == 0 ? loan / periods : loan * monthRate / (1 - Math.pow(1 + monthRate, -periods));
                p.addProperty("MonthlyPaymentText", String.format(Locale.US, "月供%.0f元", monthly));
                p.addProperty("TotalCostText", String.format(Locale.US, "%.0f元", monthly * periods - loan));
                p.addProperty("ApplyCount", String.valueOf(p.get("ApplyCount").getAsInt()));
                list.add(p);
            }
            return car(Json.of("config", Json.of("messageValid", "1"), "list", list));
        });
        server.route("v1-session-start.html", r -> car(null));
        // the session start page that the online config names instead (baojia_interesting_url) answers the same
        java.net.URI start = java.net.URI.create(Json.str(store.obj("online_config").getAsJsonObject("values"), "baojia_interesting_url"));
        server.route(start.getHost(), start.getPath().substring(1), r -> car(null));
        server.route("v1/loan/submit", r -> {
            JsonObject request = new JsonObject();
            r.params.forEach((k, v) -> request.addProperty(k, v.get(v.size() - 1)));
            store.list("carLoanRequests").add(request);
            for (String scheme : values(r.param("schemes"))) {
                JsonObject p = store.find("carLoanProducts", "PackageId", scheme.split("_")[0]);
                if (p != null) {
                    p.addProperty("ApplyCount", p.get("ApplyCount").getAsInt() + 1);
                }
            }
            return Json.answer(1, "提交成功", null);
        });
        server.route("v1/event/push", r -> car(null));
        // floor price: the dealers' channel for the model, at its dealer price.
        server.route("v1/price/links", r -> {
            JsonObject m = store.find("carModels", "car_id", r.param("carId"));
            if (m == null) {
                return car(null);
            }
            return car(Json.of("url", "http://baojia.example/dealer/" + Json.str(m, "car_id") + ".html?cityId=" + r.param("cityId", ""),
                    "picture", "http://img.studyapp.example/serial/" + Json.str(m, "seriesId") + ".png",
                    "price", String.valueOf(Math.round(m.get("dealer").getAsFloat() * 10000)), "name", Json.str(m, "car_name"),
                    "channelid", "1"));
        });
        server.route("v1/secondhand/link", r -> car(store.obj("carUsedLink")));
        server.route("v1/valuation/submit", r -> {
            JsonObject request = new JsonObject();
            r.params.forEach((k, v) -> request.addProperty(k, v.get(v.size() - 1)));
            store.list("carValuations").add(request);
            return Json.answer(1, "提交成功", null);
        });
        // the floor price: the model's dealers in the city (the others as nearby ones), its recent asks, an ask kept.
        server.route("v1/dealer/list", r -> {
            JsonObject m = store.find("carModels", "car_id", r.param("carId"));
            if (m == null) {
                return Json.fail(0, "没有该车型");
            }
            JsonArray local = new JsonArray();
            JsonArray nearby = new JsonArray();
            for (JsonObject d : Json.filter(store.list("carDealers"), o -> o.getAsJsonArray("serials").contains(m.get("seriesId")),
                    Comparator.comparing((JsonObject o) -> o.get("cut").getAsFloat()).reversed())) {
                JsonObject dealer = Json.of("dealerID", d.get("dealerID"), "carID", m.get("car_id").getAsLong(), "cityID", d.get("cityID").getAsInt(),
                        "dealerName", Json.str(d, "dealerName"), "dealerTel", Json.str(d, "dealerTel"), "dealerSaleAddr", Json.str(d, "dealerSaleAddr"),
                        "dealerBizModeName", Json.str(d, "dealerBizModeName"), "saleRegion", Json.str(d, "saleRegion"),
                        "isPromotion", d.get("isPromotion"), "lat", d.get("lat"), "lng", d.get("lng"), "carAdvicePrice", m.get("refer"),
                        "carVendorPrice", Math.round((m.get("dealer").getAsFloat() - d.get("cut").getAsFloat()) * 100) / 100f);
                (Json.is(d, "cityID", r.param("cityId", "")) ? local : nearby).add(dealer);
            }
            return car(Json.of("list", local, "nearbys", nearby, "config", Json.of("show400", 0, "dealer", Json.of("ios", 1, "android", 1)),
                    "details", model(store, m)));
        });
        server.route("v1/ask/list", r -> {
            List<JsonObject> asks = Json.filter(store.list("carAsks"), o -> Json.is(o, "carid", r.param("carId")),
                    Comparator.comparing((JsonObject o) -> -o.get("ask_time").getAsLong()));
            return car(Json.of("total_num", asks.size(), "list", Json.slice(asks, 0, 5)));
        });
        server.route("v1/ask/submit", r -> {
            if (r.param("usertel", "").isEmpty() || values(r.param("dealerids")).isEmpty()) {
                return Json.fail(0, "请选择经销商并填写手机号码");
            }
            JsonObject ask = new JsonObject();
            r.params.forEach((k, v) -> ask.addProperty(k, v.get(v.size() - 1)));
            ask.addProperty("uname", r.param("username", ""));
            ask.addProperty("phone", r.param("usertel"));
            ask.addProperty("ask_time", String.valueOf(System.currentTimeMillis() / 1000));
            store.list("carAsks").add(ask);
            return Json.answer(1, "询价成功", null);
        });
        // a trade-in request, kept.
        server.route("v1/replace/submit", r -> {
            JsonObject request = new JsonObject();
            r.params.forEach((k, v) -> request.addProperty(k, v.get(v.size() - 1)));
            store.list("carReplacements").add(request);
            return Json.answer(1, "提交成功", null);
        });
        // a media review's parts; an owner's review written for a model or a series, kept first in the owners' list.
        server.route("v1/praise/detail", r -> {
            JsonObject p = store.find("carMediaPraises", "item_id", r.param("itemId"));
            if (p == null) {
                return Json.fail(0, "口碑不存在");
            }
            JsonObject o = car(Json.array(Arrays.asList(Json.of("name", "优点", "detail", Json.str(p, "advantage")),
                    Json.of("name", "缺点", "detail", Json.str(p, "disadvantage")))));
            o.add("praise", p);
            return o;
        });
        server.route("v1/praise/post", r -> {
            JsonObject m = store.find("carModels", "car_id", r.param("carId", ""));
            JsonObject s = store.find("carSerials", "SerialID", m == null ? r.param("serialId", "") : Json.str(m, "seriesId"));
            if (s == null || r.param("content", "").trim().isEmpty()) {
                return Json.fail(0, s == null ? "没有该车系" : "请填写口碑内容");
            }
            JsonObject rates = new JsonObject();
            for (String rate : values(r.param("rates", ""))) {
                rates.addProperty(rate.split(":")[0], Integer.parseInt(rate.split(":")[1]));
            }
            store.list("carPraises").add(Json.of("serialId", Json.str(s, "SerialID"), "nick", r.param("nick", "车友"),
                    "car_full_name", Json.str(s, "AliasName") + (m == null ? "" : " " + Json.str(m, "year") + "款 " + Json.str(m, "car_name")),
                    "rate_comment", r.param("content").trim(), "create_time", System.currentTimeMillis() / 1000, "rates", rates));
            return Json.answer(1, "发表成功", null);
        });
        // the used-car and car-loan entry: new cars are the best sellers, loans the loan products, the rest from the store.
        server.route("BusinessConfig/kjzBusinessIndex", r -> {
            JsonObject data = Json.copy(store.obj("businessSections"));
            JsonArray cars = new JsonArray();
            for (JsonElement e : Json.slice(Json.filter(store.list("carSerials"), null, bySales()), 0, 3)) {
                JsonObject s = e.getAsJsonObject();
                cars.add(Json.of("title", Json.str(s, "AliasName"), "sub_title", Json.str(s, "levelName"), "img", picture(s),
                        "price_str", priceRange(store, s), "click_link", "http://baojia.example/serial/" + Json.str(s, "SerialID") + ".html"));
            }
            data.add("new_car", Json.of("title", "新车报价", "sub_title", "本地经销商报价", "more_title", "更多",
                    "more_link", "http://baojia.example/index.html", "item_list", cars));
            // a loan item opens the app's own loan page for the best seller's cheapest model
            JsonObject top = Json.filter(store.list("carSerials"), null, bySales()).get(0);
            String loanLink = "autopaiwz://clchexingku/loan/" + Json.str(models(store, Json.str(top, "SerialID")).get(0), "car_id");
            JsonArray loans = new JsonArray();
            for (JsonObject p : all(store, "carLoanProducts")) {
                loans.add(Json.of("title", Json.str(p, "PackageName"), "sub_title", Json.str(p, "CompanyName"),
                        "price_str", String.format(Locale.US, "年利率%.1f%%", p.get("rate").getAsDouble() * 100),
                        "img", "http://img.studyapp.example/loan/" + Json.str(p, "PackageId") + ".png",
                        "click_link", loanLink));
            }
            data.add("car_loan", Json.of("title", "汽车贷款", "sub_title", "低首付 快审批", "more_title", "更多",
                    "more_link", "http://promotion.carforum.example/loan/index.html", "item_list", loans));
            return Json.ok(data);
        });
        ModuleShop.register(server);
    }

    /** The car hosts' answer: {code:1, msg, data, version, timestamp}. */
    static JsonObject car(Object data) {
        JsonObject o = Json.ok(data);
        o.addProperty("version", 1);
        o.addProperty("timestamp", (int) (System.currentTimeMillis() / 1000));
        return o;
    }

    /** The find-car tags in their tab order (also the 领证 page's 个性选车 cards, opened by position). */
    static JsonArray carTags(Store store) {
        Map<String, JsonObject> tags = new LinkedHashMap<>();
        for (JsonObject s : all(store, "carSerials")) {
            tags.putIfAbsent(Json.str(s, "level"), Json.of("id", Json.str(s, "level"), "title", Json.str(s, "levelName"),
                    "description", Json.str(s, "levelName") + "热门车系", "color", "#3d8fff"));
        }
        return Json.array(new ArrayList<>(tags.values()));
    }

    static List<JsonObject> all(Store store, String key) {
        return Json.filter(store.list(key), null, null);
    }

    private static List<JsonObject> models(Store store, String serialId) {
        return Json.filter(store.list("carModels"), o -> Json.is(o, "seriesId", serialId),
                Comparator.comparing((JsonObject o) -> o.get("dealer").getAsFloat()));
    }

    private static Comparator<JsonObject> bySales() {
        return Comparator.comparing((JsonObject o) -> -o.get("sales").getAsInt());
    }

    private static Comparator<JsonObject> newest() {
        return Comparator.comparing((JsonObject o) -> -o.get("create_time").getAsLong());
    }

    private static String picture(JsonObject serial) {
        return "http://img.studyapp.example/serial/" + Json.str(serial, "SerialID") + ".png";
    }

    /** Lowest and highest dealer price of a series' models, and its lowest guide price, in 万. */
    private static float[] range(Store store, String serialId) {
        float min = Float.MAX_VALUE;
        float max = 0;
        float refer = Float.MAX_VALUE;
        for (JsonObject m : models(store, serialId)) {
            min = Math.min(min, m.get("dealer").getAsFloat());
            max = Math.max(max, m.get("dealer").getAsFloat());
            refer = Math.min(refer, m.get("refer").getAsFloat());
        }
        return new float[]{min, max, refer};
    }

    private static String priceRange(Store store, JsonObject serial) {
        float[] r = range(store, Json.str(serial, "SerialID"));
        return r[0] == r[1] ? wan(r[0]) : String.format(Locale.US, "%.2f-%.2f万", r[0], r[1]);
    }

    private static String wan(float price) {
        return String.format(Locale.US, "%.2f万", price);
    }

    /** "a-b" in 万; an empty band or "0-9999" is every price. */
    private static float[] band(String price) {
        try {
            String[] parts = price.split("-");
            return new float[]{Float.parseFloat(parts[0]), Float.parseFloat(parts[1])};
        } catch (RuntimeException e) {
            return new float[]{0, Float.MAX_VALUE};
        }
    }

    private static boolean inBand(Store store, JsonObject serial, float[] band) {
        for (JsonObject m : models(store, Json.str(serial, "SerialID"))) {
            if (m.get("dealer").getAsFloat() >= band[0] && m.get("dealer").getAsFloat() <= band[1]) {
                return true;
            }
        }
        return false;
    }

    static List<String> values(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList != null) {
            for (String v : Arrays.asList(commaList.split(","))) {
                if (!v.trim().isEmpty()) {
                    out.add(v.trim());
                }
            }
        }
        return out;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject serial(Store store, JsonObject s) {
        JsonObject brand = store.find("carBrands", "masterID", Json.str(s, "brandId"));
        return Json.of("SerialID", Json.str(s, "SerialID"), "AliasName", Json.str(s, "AliasName"), "Picture", picture(s),
                "DealerPrice", priceRange(store, s), "BrandName", brand == null ? "" : Json.str(brand, "name"));
    }

    private static JsonArray serials(Store store, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject s : list) {
            out.add(serial(store, s));
        }
        return out;
    }

    private static JsonObject model(Store store, JsonObject m) {
        JsonObject s = store.find("carSerials", "SerialID", Json.str(m, "seriesId"));
        float dealer = m.get("dealer").getAsFloat();
        return Json.of("car_id", Json.str(m, "car_id"), "car_name", Json.str(m, "car_name"), "seriesId", Json.str(s, "SerialID"),
                "seriesName", Json.str(s, "AliasName"), "seriesLogo", picture(s),
                "market_attribute", Json.of("year", Json.str(m, "year"), "car_level_name", Json.str(s, "levelName"),
                        "country_name", Json.str(s, "countryName"), "official_refer_price", wan(m.get("refer").getAsFloat()),
                        "dealer_price", wan(dealer), "dealer_price_min", wan(dealer), "dealer_price_max", wan(dealer)),
                "exhaust", m.get("exhaust"), "exhaust_str", m.get("exhaust").getAsString() + "L",
                "max_power", m.get("max_power"), "max_power_str", m.get("max_power").getAsString() + "kW",
                "peak_power", m.get("max_power"), "peak_power_str", m.get("max_power").getAsString() + "kW",
                "horse_power", String.valueOf(Math.round(m.get("max_power").getAsFloat() * 1.36f)),
                "gear_num", Json.str(m, "gear_num"), "trans_type", Json.str(m, "trans_type"),
                "add_press_type", Json.str(m, "car_name").matches(".*\\dT.*|.*TSI.*|.*TURBO.*") ? "涡轮增压" : "自然吸气");
    }

    private static JsonArray ownerPraises(Store store, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            JsonArray rateList = new JsonArray();
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("rates").entrySet()) {
                JsonObject rate = store.find("carPraiseRates", "rate", e.getKey());
                rateList.add(Json.of("name", Json.str(rate, "name"), "rate", e.getKey(), "is_good", e.getValue().getAsInt()));
            }
            out.add(Json.of("nick", Json.str(p, "nick"), "avatar", "http://img.studyapp.example/avatar/praise.png",
                    "car_full_name", Json.str(p, "car_full_name"), "rate_comment", Json.str(p, "rate_comment"),
                    "rate_list", rateList, "create_time", p.get("create_time")));
        }
        return out;
    }
}
