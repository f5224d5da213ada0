/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the requests of the community feed, topics, posting, replies, news and messages.
 * Data: data/forum.json (forums, topics, replies, news, notices, chats); users from data/users.json. The threads that
 * data/practice.json names for its videos, lives and questions (tid, question_topics) are topics of no forum, made at start,
 * which hold their comments (the replies of their tid) and count them; no circle or list shows them. Topics, replies,
 * uploads and chat messages that the app posts are kept in the store and come back in later answers, as do a poster's
 * edits and deletions and an asker's accepted answer; what a user
 * has read (replies to them, notices, chats) is kept too, so the unread counts fall.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

final class ForumRoutes {
    private final Store store;
    /** Uploaded files by path: what the upload hosts stored, served back at the URL they answered. */
    private final Map<String, Resp> files = new TreeMap<>();

    private ForumRoutes(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        ForumRoutes f = new ForumRoutes(server.store);
        f.addThreads();
        // JK host: the community tab's banner, menu and top posts, news, message counts and private chat
        server.route("xc_v1/student/kyqBanner", r -> Json.ok(Json.array(f.byCity("forum_kyq_banners", r.param("city_id")))));
        server.route("xc_v1/student/notifyTopBanner", r -> Json.ok(Json.array(f.byCity("forum_msg_banners", r.param("city_id")))));
        server.route("xc_v6/xueche/kyq_menu", r -> Json.ok(Json.array(f.byCity("forum_kyq_menu", r.param("city_id")))));
        server.route("xc_v1/Enroll/topPosts", f::topPosts);
        server.route("xc_v1/Enroll/infoList", f::infoList);
        server.route("index/forums", r -> {
            JsonArray fids = new JsonArray();
            f.store.list("forums").forEach(e -> fids.add(Json.str(e.getAsJsonObject(), "fid")));
            return Json.ok(fids);
        });
        server.route("xc_v1/notify/notify_count", f::chatCount);
        server.route("xc_v1/notify/msg_list", r -> {
            List<JsonObject> rows = f.kjzMsgs(r.param("type"));
            String me = r.uid(f.store);
            if (me != null) { // the user has read the type's messages
                f.markRead(me, "kjz" + r.param("type"), rows, "ctime");
            }
            return Json.ok(Json.of("total", rows.size(), "rows", Json.slice(rows, r.intParam("start", 0), r.intParam("limit", 20))));
        });
        server.route("notify/my_page", f::chatSessions);
        server.route("notify/get_dialog", f::dialog);
        server.route("notify/send_msg", f::sendMessage);
        // forum host: lists, a topic and its replies, users, posting
        server.route("kaojiazhao/TodayNews", f::feed);
        server.route("topic/byctime", r -> f.forumTopics(r, "ctime", t -> true));
        server.route("topic/byptime", r -> f.forumTopics(r, "last_post_time", t -> true));
        server.route("topic/kernel", r -> f.forumTopics(r, "ctime", t -> Json.is(t, "kernel", 1)));
        server.route("user/topic", r -> f.topicList(r, Json.filter(f.store.list("forum_topics"),
                t -> Json.is(t, "uid", r.param("uid", "")), newest("ctime")), false));
        server.route("xc_v6/Ask/tags", r -> Json.ok(f.store.list("forum_ask_tags")));
        server.route("xc_v6/ask/recommends", r -> f.questions(r, true));
        server.route("topic/get_ask_topic", r -> f.questions(r, false));
        server.route("TopicAsk/GetByType", r -> f.questions(r, false));
        server.route("Common/categoryTagIndex", f::questionLabels);
        server.route("topic/my_ask", r -> f.topicList(r, Json.filter(f.store.list("forum_topics"), t -> question(t)
                && Json.is(t, "uid", String.valueOf(r.uid(f.store))), newest("ctime")), false));
        server.route("topic/my_answer", f::myAnswers);
        server.route("topic/topic_get", f::topic);
        for (String order : new String[]{"post/byctime", "post/bylz", "post/byimg", "post/byme"}) {
            server.route(order, f::replies);
        }
        server.route("topic/admire", r -> f.admire(f.store.find("forum_topics", "tid", r.param("tid")), r, true));
        server.route("topic/unadmire", r -> f.admire(f.store.find("forum_topics", "tid", r.param("tid")), r, false));
        server.route("post/admire_post", r -> f.admire(f.store.find("forum_posts", "pid", r.param("pid")), r, true));
        server.route("post/unadmire_post", r -> f.admire(f.store.find("forum_posts", "pid", r.param("pid")), r, false));
        server.route("topic/get_admire_list", r -> {
            JsonObject t = f.store.find("forum_topics", "tid", r.param("tid"));
            return Json.ok(Json.of("users", f.userList(t == null ? new JsonArray() : f.admirers(t)), "pos", ""));
        });
        server.route("user/user_info_new", f::userPage);
        server.route("xc_v6/user/user_info", f::schoolAndCoach);
        server.route("user/save_wallpaper", r -> {
            String me = r.uid(f.store);
            if (me == null) {
                return Json.fail(0, "请先登录");
            }
            f.store.list("forum_wallpapers").add(Json.of("uid", me, "pic", r.param("pic", ""), "ctime", now()));
            return Json.ok(null);
        });
        server.route("user/byuid", r -> Json.ok(f.users(java.util.Arrays.asList(r.param("uids", "").split(",")))));
        server.route("kaojiazhao/getforum", r -> {
            List<String> fids = java.util.Arrays.asList(r.param("fids", "").split(","));
            List<JsonObject> forums = Json.filter(f.store.list("forums"), x -> fids.contains(Json.str(x, "fid")), null);
            forums.replaceAll(f::forum);
            return Json.ok(Json.of("forum", Json.array(forums), "topics", Json.filter(f.store.list("forum_topics"), ForumRoutes::inForum, null).size()));
        });
        server.route("kaojiazhao/getforuminfo", f::forumStats);
        server.route("topic/pin", r -> f.topicList(r, Json.filter(f.store.list("forum_topics"),
                t -> Json.is(t, "fid", r.param("fid")) && Json.is(t, "top", 1), newest("ctime")), false));
        server.route("forum/info", r -> {
            JsonObject forum = f.store.find("forums", "fid", r.param("fid"));
            return forum == null ? Json.fail(0, "没有这个版块") : Json.ok(f.forum(forum));
        });
        server.route("tag/tag_list", r -> Json.ok(Json.array(Json.filter(f.store.list("forum_tags"), t -> Json.is(t, "fid", r.param("fid")), null))));
        server.route("topic/newtopic", f::newTopic);
        server.route("post/newpost", f::newPost);
        server.route("post/newpost_kjz", f::newPost);
        server.route("post/post_del", f::deletePost);
        server.route("manage/topic_edit", f::editTopic);
        server.route("topic/set_good_answer", f::acceptAnswer);
        server.route("information/info", r -> {
            JsonObject info = f.article(r.param("info_tid"));
            return info == null ? Json.fail(0, "资讯不存在") : Json.ok(Json.copy(info));
        });
        // forum host: messages
        server.route("notify/notify_count", f::notifyCount);
        server.route("notify/remind", f::reminds);
        server.route("notify/index", r -> f.notices(r, "1"));
        server.route("notify/push_index", r -> f.notices(r, "2"));
        server.route("notify/topic_admire", f::admiresOfMe);
        // requests that no job's result depends on
        for (String plain : new String[]{"favorite/add", "favorite/del", "common/report"}) {
            server.route(plain, r -> Json.ok(null));
        }
        // uploads (success code 0): photos, voice, video; the stored files are served back
        server.route("media.example", "upload3.php", r -> f.upload(r, "temp", "temp"));
        server.route("storage.example", "upload.php", r -> f.upload(r, "file", "file"));
        server.route("file.carforum.example", "api/upload_video", r -> f.upload(r, "file", "file"));
        server.prefix("forum_files/", r -> f.files.get(r.path));
        // an article's body (a script holding its JSON: the text with image placeholders, the images) and its page template
        server.prefix("information/content/", r -> {
            JsonObject info = f.article(r.path.replaceAll(".*/|\\.js$", ""));
            return info == null || !info.has("body") ? null : new Resp(200, "application/javascript; charset=utf-8",
                    ("var a = " + Json.of("content", info.get("body"), "cimgs", info.has("cimgs") ? info.get("cimgs") : new JsonArray()) + ";\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        server.prefix("information/template/", r -> {
            JsonObject template = f.store.find("info_templates", "name", r.path.substring("information/template/".length()));
            return template == null ? null : new Resp(200, "text/html; charset=utf-8",
                    Json.str(template, "html").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    // ---- helpers

    /** The threads of practice.json's videos, lives and questions: topics of no forum, with the number of their seeded comments (an exam article's tid is only its id: no page comments on it). */
    private void addThreads() {
        for (String key : new String[]{"videos", "lives", "question_topics"}) {
            for (JsonElement e : store.list(key)) {
                String tid = Json.str(e.getAsJsonObject(), "tid");
                int posts = Json.filter(store.list("forum_posts"), p -> Json.is(p, "tid", tid), null).size();
                store.list("forum_topics").add(Json.of("tid", tid, "title", e.getAsJsonObject().get("title"), "posts", String.valueOf(posts)));
            }
        }
    }

    /** Whether the topic stands in a forum (the threads of videos, lives and questions stand in none). */
    private static boolean inForum(JsonObject t) {
        return t.has("fid");
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static int num(JsonObject o, String field) {
        try {
            return Integer.parseInt(Json.str(o, field));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Whether the topic is a question: its type's bit 256 (a moderator's pin, essence or lock adds other bits). */
    static boolean question(JsonObject t) {
        return (num(t, "type") & 256) != 0;
    }

    private static Comparator<JsonObject> newest(String field) {
        return Comparator.comparingLong((JsonObject o) -> Long.parseLong(Json.str(o, field))).reversed();
    }

    /** The items of the city and those of no city; every item when no city is given (the community menu's request names none). */
    private List<JsonObject> byCity(String key, String city) {
        return Json.filter(store.list(key), o -> !o.has("city_id") || Json.is(o, "city_id", city), null);
    }

    /** The city that the request names: its gd_citycode, else its located city's name (school_cities), or null. */
    private static String requestCity(Store store, Req r) {
        String code = r.param("gd_citycode", "-");
        String name = r.param("city", "-");
        for (JsonObject c : Json.filter(store.list("school_cities"), c -> Json.is(c, "city_code", code) || name.startsWith(Json.str(c, "city_name")), null)) {
            return Json.str(c, "city_id");
        }
        return null;
    }

    private JsonObject user(String uid) {
        JsonObject u = uid == null ? null : store.find("users", "uid", uid);
        return u == null ? null : Json.copy(u);
    }

    /** uid -> user, for the uids given (those the store knows). */
    private JsonObject users(Collection<String> uids) {
        JsonObject map = new JsonObject();
        for (String uid : uids) {
            JsonObject u = user(uid.trim());
            if (u != null) {
                map.add(uid.trim(), u);
            }
        }
        return map;
    }

    private JsonArray userList(JsonArray uids) {
        JsonArray out = new JsonArray();
        for (JsonElement uid : uids) {
            JsonObject u = user(uid.getAsString());
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    private JsonArray admirers(JsonObject item) {
        if (!item.has("admirers")) {
            item.add("admirers", new JsonArray());
        }
        return item.getAsJsonArray("admirers");
    }

    /** The page's offset: the pos cursor the last answer gave, else start. */
    private static int from(Req r) {
        return r.intParam("pos", r.intParam("start", 0));
    }

    private static String nextPos(Req r, int size) {
        return String.valueOf(Math.min(size, from(r) + r.intParam("limit", 20)));
    }

    private JsonObject forum(JsonObject forum) {
        JsonObject copy = Json.copy(forum);
        String fid = Json.str(forum, "fid");
        List<JsonObject> topics = Json.filter(store.list("forum_topics"), t -> Json.is(t, "fid", fid), null);
        int posts = 0;
        for (JsonObject t : topics) {
            posts += num(t, "posts");
        }
        copy.addProperty("topics", String.valueOf(topics.size()));
        copy.addProperty("allposts", String.valueOf(topics.size() + posts));
        return copy;
    }

    /** A topic as an answer shows it: its forum's name, the number of photos, whether the caller likes it. */
    private JsonObject topicView(JsonObject t, String me) {
        JsonObject copy = Json.copy(t);
        copy.remove("admirers");
        JsonObject forum = store.find("forums", "fid", Json.str(t, "fid"));
        if (forum != null) {
            copy.addProperty("forum_name", Json.str(forum, "name"));
        }
        if (!copy.has("type")) {
            copy.addProperty("type", "0"); // bit 256: a question; bit 4: deleted
        }
        copy.addProperty("topic_status", question(t) ? 2 : 1); // bit 1: a topic, bit 2: a question (read by the editor, and by the answers' 回答 and 采纳)
        copy.addProperty("imgs", String.valueOf(t.has("img") ? t.getAsJsonArray("img").size() : 0));
        copy.addProperty("admires", String.valueOf(admirers(t).size() + num(t, "admires")));
        copy.addProperty("is_admire", me != null && admirers(t).contains(new com.google.gson.JsonPrimitive(me)) ? 1 : 0);
        return copy;
    }

    /** {topic[], user{}, pos} of one page (ForumTopicListResponse). */
    private JsonObject topicList(Req r, List<JsonObject> all, boolean pinnedFirst) {
        String me = r.uid(store);
        int from = from(r);
        int limit = r.intParam("limit", 20);
        JsonArray page = new JsonArray();
        Set<String> uids = new LinkedHashSet<>();
        for (int i = from; i < all.size() && i < from + limit; i++) {
            page.add(topicView(all.get(i), me));
            uids.add(Json.str(all.get(i), "uid"));
        }
        JsonObject data = Json.of("topic", page, "pos", nextPos(r, all.size()));
        if (pinnedFirst && from == 0) {
            JsonArray top = new JsonArray();
            for (JsonObject t : Json.filter(store.list("forum_topics"), t -> Json.is(t, "top", 1), newest("ctime"))) {
                top.add(topicView(t, me));
                uids.add(Json.str(t, "uid"));
            }
            data.add("top_topic", top);
        }
        data.add("user", users(uids));
        return Json.ok(data);
    }

    // ---- feeds and topics

    /** Top posts: every topic of a forum, those with the most replies first, then the newest. */
    private Object topPosts(Req r) {
        List<JsonObject> all = Json.filter(store.list("forum_topics"), ForumRoutes::inForum,
                Comparator.comparingInt((JsonObject t) -> num(t, "posts")).reversed().thenComparing(newest("ctime")));
        return topicList(r, all, true);
    }

    private Object forumTopics(Req r, String order, Predicate<JsonObject> test) {
        String fid = r.param("fid");
        String tag = r.param("tag_id");
        return topicList(r, Json.filter(store.list("forum_topics"),
                t -> inForum(t) && Json.is(t, "fid", fid) && Json.is(t, "tag_id", tag) && test.test(t), newest(order)), false);
    }

    /** The Q&A list: the questions (topics of type bit 256), of one tag when given (type 3: solved only, 4: unsolved only); recommended: the most answered first. */
    private Object questions(Req r, boolean recommended) {
        String tag = r.param("tag_id");
        String type = r.param("type", "");
        Comparator<JsonObject> order = recommended
                ? Comparator.comparingInt((JsonObject t) -> num(t, "posts")).reversed().thenComparing(newest("ctime")) : newest("ctime");
        return topicList(r, Json.filter(store.list("forum_topics"), t -> question(t)
                && (!type.equals("3") || Json.is(t, "good_answer", 1)) && (!type.equals("4") || !Json.is(t, "good_answer", 1))
                && (tag == null || java.util.Arrays.asList(String.valueOf(Json.str(t, "ask_tags")).split(",")).contains(tag)), order), false);
    }

    /** The Q&A labels by section (the ask tags' groups), each with its number of questions as its badge. */
    private Object questionLabels(Req r) {
        JsonArray sections = new JsonArray();
        for (JsonElement e : store.list("forum_ask_tags")) {
            JsonArray tags = new JsonArray();
            for (JsonElement item : e.getAsJsonObject().getAsJsonArray("items")) {
                String id = Json.str(item.getAsJsonObject(), "id");
                int count = Json.filter(store.list("forum_topics"), t -> question(t)
                        && java.util.Arrays.asList(String.valueOf(Json.str(t, "ask_tags")).split(",")).contains(id), null).size();
                tags.add(Json.of("id", id, "name", Json.str(item.getAsJsonObject(), "name"), "badge", String.valueOf(count)));
            }
            sections.add(Json.of("section", Json.str(e.getAsJsonObject(), "name"), "tags", tags));
        }
        return Json.ok(sections);
    }

    /** The Q&A labels of the ids ("11,12"), each with its id and name. */
    private JsonArray askTags(String ids) {
        JsonArray tags = new JsonArray();
        List<String> wanted = java.util.Arrays.asList(ids.split(","));
        for (JsonElement e : store.list("forum_ask_tags")) {
            for (JsonElement item : e.getAsJsonObject().getAsJsonArray("items")) {
                if (wanted.contains(Json.str(item.getAsJsonObject(), "id"))) {
                    tags.add(Json.of("id", Json.str(item.getAsJsonObject(), "id"), "name", Json.str(item.getAsJsonObject(), "name")));
                }
            }
        }
        return tags;
    }

    /** The caller's answers: each reply of theirs under a question, newest first, with the question and its author. */
    private Object myAnswers(Req r) {
        String me = String.valueOf(r.uid(store));
        JsonArray list = new JsonArray();
        Set<String> uids = new LinkedHashSet<>();
        for (JsonObject p : Json.filter(store.list("forum_posts"), p -> Json.is(p, "uid", me), newest("ctime"))) {
            JsonObject t = store.find("forum_topics", "tid", Json.str(p, "tid"));
            if (t != null && question(t)) {
                list.add(Json.of("tid", Json.str(t, "tid"), "intro", Json.str(p, "content"), "topic_uid", Json.str(t, "uid"),
                        "topic_content", Json.str(t, "content"), "ctime", Json.str(p, "ctime"), "type", Json.str(t, "type"),
                        "adopt_pid", Json.str(t, "good_answer_pid"), "resolved", num(t, "good_answer")));
                uids.add(Json.str(t, "uid"));
            }
        }
        return Json.ok(Json.of("list", list, "user", users(uids)));
    }

    /** The car owners' talk: the newest topics of every forum as feed items. */
    private Object feed(Req r) {
        List<JsonObject> all = Json.filter(store.list("forum_topics"), ForumRoutes::inForum, newest("ctime"));
        JsonArray items = new JsonArray();
        int from = from(r);
        for (int i = from; i < all.size() && i < from + r.intParam("limit", 20); i++) {
            JsonObject t = all.get(i);
            JsonArray imgs = new JsonArray();
            if (t.has("img")) {
                t.getAsJsonArray("img").forEach(img -> imgs.add(Json.str(img.getAsJsonObject(), "url")));
            }
            JsonObject forum = store.find("forums", "fid", Json.str(t, "fid"));
            items.add(Json.of("title", Json.str(t, "title"), "content", Json.str(t, "content"), "imgs", imgs,
                    "src_name", forum == null ? "" : Json.str(forum, "name"),
                    "src_url", "http://forum.appservice.example/web/view?tid=" + Json.str(t, "tid"),
                    "pv", Json.str(t, "pv"), "posts", Json.str(t, "posts"), "user", user(Json.str(t, "uid"))));
        }
        return Json.ok(Json.of("topic", items, "pos", nextPos(r, all.size())));
    }

    private Object topic(Req r) {
        JsonObject t = store.find("forum_topics", "tid", r.param("tid"));
        if (t == null) {
            return Json.fail(0, "帖子不存在");
        }
        t.addProperty("pv", String.valueOf(num(t, "pv") + 1));
        JsonObject forum = store.find("forums", "fid", Json.str(t, "fid"));
        return Json.ok(Json.of("topic", topicView(t, r.uid(store)), "user", user(Json.str(t, "uid")),
                "forum", forum == null ? null : forum(forum), "admire_users", userList(admirers(t))));
    }

    private JsonObject postView(JsonObject p, String me) {
        JsonObject copy = Json.copy(p);
        copy.remove("admirers");
        JsonObject u = user(Json.str(p, "uid"));
        if (u != null) {
            copy.addProperty("nick", Json.str(u, "nick"));
            copy.addProperty("avatar", Json.str(u, "avatar"));
        }
        copy.addProperty("oid", String.valueOf(floor(p)));
        JsonObject t = store.find("forum_topics", "tid", Json.str(p, "tid"));
        copy.addProperty("good_answer", t != null && Json.is(t, "good_answer_pid", Json.str(p, "pid")) ? 1 : 0);
        copy.addProperty("admires", String.valueOf(admirers(p).size() + num(p, "admires")));
        copy.addProperty("admired", me != null && admirers(p).contains(new com.google.gson.JsonPrimitive(me)) ? 1 : 0);
        return copy;
    }

    /** A reply's floor: its place among its topic's replies, oldest first (1 is the sofa). */
    private int floor(JsonObject p) {
        return Json.filter(store.list("forum_posts"), o -> Json.is(o, "tid", Json.str(p, "tid")) && num(o, "pid") <= num(p, "pid"), null).size();
    }

    /** A topic's replies: all, the author's only (bylz), with photos (byimg) or the caller's (byme); oldest first unless desc=1. */
    private Object replies(Req r) {
        String tid = r.param("tid");
        JsonObject t = store.find("forum_topics", "tid", tid);
        String me = r.uid(store);
        String only = r.path.endsWith("bylz") ? (t == null ? "" : Json.str(t, "uid")) : r.path.endsWith("byme") ? String.valueOf(me) : null;
        Comparator<JsonObject> order = Comparator.comparingInt(p -> num(p, "pid"));
        List<JsonObject> all = Json.filter(store.list("forum_posts"), p -> Json.is(p, "tid", tid) && Json.is(p, "uid", only)
                && (!r.path.endsWith("byimg") || p.has("img")), "1".equals(r.param("desc")) ? order.reversed() : order);
        String good = t == null ? "" : String.valueOf(Json.str(t, "good_answer_pid"));
        all.sort(Comparator.comparing((JsonObject p) -> !Json.is(p, "pid", good))); // the accepted answer first, as the app reads it
        JsonArray page = new JsonArray();
        Set<String> uids = new LinkedHashSet<>();
        JsonObject quotes = new JsonObject();
        int from = from(r);
        for (int i = from; i < all.size() && i < from + r.intParam("limit", 20); i++) {
            JsonObject p = all.get(i);
            page.add(postView(p, me));
            uids.add(Json.str(p, "uid"));
            JsonObject quoted = store.find("forum_posts", "pid", Json.str(p, "quote_pid"));
            if (quoted != null) {
                quotes.add(Json.str(quoted, "pid"), postView(quoted, me));
                uids.add(Json.str(quoted, "uid"));
            }
        }
        return Json.ok(Json.of("post", page, "user", users(uids), "quote", quotes, "pos", nextPos(r, all.size())));
    }

    private Object admire(JsonObject item, Req r, boolean on) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        if (item == null) {
            return Json.fail(0, "内容不存在");
        }
        com.google.gson.JsonPrimitive uid = new com.google.gson.JsonPrimitive(me);
        admirers(item).remove(uid);
        if (!item.has("pid")) { // the user's earlier like of the topic goes: taken back, or liked anew
            JsonArray likes = store.list("forum_topic_admires");
            Json.filter(likes, a -> Json.is(a, "admire_uid", me) && Json.is(a, "tid", Json.str(item, "tid")), null).forEach(likes::remove);
        }
        if (on) {
            admirers(item).add(uid);
            if (!item.has("pid")) { // a topic's like, for its author's likes page
                store.list("forum_topic_admires").add(Json.of("admire_uid", me, "tid", Json.str(item, "tid"), "ctime", now()));
            }
        }
        return Json.ok(null);
    }

    /** A user's page: the user, the forums they posted in, their newest topic. */
    private Object userPage(Req r) {
        JsonObject u = user(r.param("uid"));
        if (u == null) {
            return Json.fail(0, "用户不存在");
        }
        List<JsonObject> topics = Json.filter(store.list("forum_topics"), t -> Json.is(t, "uid", r.param("uid")), newest("ctime"));
        u.addProperty("topics", String.valueOf(topics.size()));
        u.addProperty("posts", String.valueOf(Json.filter(store.list("forum_posts"), p -> Json.is(p, "uid", r.param("uid")), null).size()));
        Set<String> fids = new LinkedHashSet<>();
        topics.forEach(t -> fids.add(Json.str(t, "fid")));
        List<JsonObject> forums = Json.filter(store.list("forums"), x -> fids.contains(Json.str(x, "fid")), null);
        JsonArray wallpaper = new JsonArray();
        Json.filter(store.list("forum_wallpapers"), w -> Json.is(w, "uid", r.param("uid")), newest("ctime")).forEach(w -> wallpaper.add(Json.str(w, "pic")));
        return Json.ok(Json.of("base_info", u, "forum", Json.array(forums), "wallpaper", wallpaper,
                "topic", topics.isEmpty() ? null : topicView(topics.get(0), r.uid(store))));
    }

    /** The school and coach a user learns with: the bound coach, and the school of the newest order, else the coach's school. */
    private Object schoolAndCoach(Req r) {
        String uid = r.param("uid", "");
        JsonObject bind = store.find("coach_bindings", "uid", uid);
        JsonObject coach = bind == null ? null : store.find("coaches", "cid", Json.str(bind, "cid"));
        List<JsonObject> orders = Json.filter(store.list("school_orders"), o -> Json.is(o, "uid", uid), newest("ctime"));
        JsonObject school = store.find("schools", "id", !orders.isEmpty() ? Json.str(orders.get(0), "school_id") : coach == null ? null : Json.str(coach, "school_id"));
        return Json.ok(Json.of("school_info", school == null ? null : Json.of("id", Json.str(school, "id"), "name", Json.str(school, "name")),
                "coach_info", coach == null ? null : Json.of("coach_id", Json.str(coach, "cid"), "name", Json.str(coach, "name"), "avatar", Json.str(coach, "avatar"))));
    }

    /** A forum's counts (ForumStatResponse): members, topics and posts, who posted in the last day, and its posters. */
    private Object forumStats(Req r) {
        JsonObject forum = store.find("forums", "fid", r.param("fid"));
        if (forum == null) {
            return Json.fail(0, "没有这个版块");
        }
        long dayAgo = System.currentTimeMillis() / 1000 - 86400;
        Set<String> posters = new LinkedHashSet<>();
        Set<String> today = new LinkedHashSet<>();
        for (JsonObject t : Json.filter(store.list("forum_topics"), t -> Json.is(t, "fid", r.param("fid")), newest("ctime"))) {
            posters.add(Json.str(t, "uid"));
            if (Long.parseLong(Json.str(t, "ctime")) > dayAgo) {
                today.add(Json.str(t, "uid"));
            }
        }
        JsonObject counted = forum(forum);
        return Json.ok(Json.of("name", Json.str(forum, "name"), "todaymembers", String.valueOf(today.size()), "allmembers", Json.str(forum, "members"),
                "allposts", Json.str(counted, "allposts"), "alltopics", Json.str(counted, "topics"),
                "users", userList(Json.GSON.toJsonTree(posters).getAsJsonArray())));
    }

    // ---- posting

    private static JsonArray images(Req r) {
        JsonArray img = new JsonArray();
        List<String> urls = r.all("img");
        List<String> descriptions = r.all("description");
        for (int i = 0; i < urls.size(); i++) {
            img.add(Json.of("url", urls.get(i), "description", i < descriptions.size() ? descriptions.get(i) : ""));
        }
        return img;
    }

    private static JsonObject media(Req r) {
        String sound = r.param("sound");
        return sound == null || sound.isEmpty() ? null : Json.of("url", sound);
    }

    private JsonObject exInfo(String uid) {
        return Json.of("user", user(uid), "exp_up", 0, "gold_up", 0);
    }

    private Object newTopic(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        boolean question = "2".equals(r.param("classifty"));
        String fid = filedIn(store, r);
        if (fid == null) {
            return Json.fail(0, "请选择版块");
        }
        if (r.param("content", "").trim().isEmpty()) {
            return Json.fail(0, "内容不能为空");
        }
        JsonObject t = Json.of("tid", String.valueOf(store.nextId("forum_topics", "tid")), "fid", fid, "uid", me,
                "title", r.param("title", ""), "content", r.param("content"), "ctime", now(), "last_post_time", now(),
                "posts", "0", "admires", "0", "pv", "0", "top", 0, "classify", r.param("classifty", "1"),
                "type", question ? "256" : "0");
        if (r.param("ask_tag") != null) {
            t.addProperty("ask_tags", r.param("ask_tag"));
            t.add("kjz_ask_tags", askTags(r.param("ask_tag"))); // the tags as the app reads them
        }
        attach(t, r);
        store.list("forum_topics").add(t);
        return Json.ok(Json.of("topic", topicView(t, me), "ex_info", exInfo(me)));
    }

    /** The forum that a new topic goes to: the request's; a question sent without one goes to the forum of the request's city, else to a forum of no city; null for a topic without one. */
    static String filedIn(Store store, Req r) {
        String fid = r.param("fid", "");
        if (store.find("forums", "fid", fid) != null) {
            return fid;
        }
        if (!"2".equals(r.param("classifty"))) {
            return null;
        }
        String city = requestCity(store, r);
        List<JsonObject> forums = Json.filter(store.list("forums"), o -> city != null && Json.is(o, "city_id", city), null);
        return Json.str((forums.isEmpty() ? Json.filter(store.list("forums"), o -> !o.has("city_id"), null) : forums).get(0), "fid");
    }

    private Object newPost(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        JsonObject t = store.find("forum_topics", "tid", r.param("tid"));
        if (t == null) {
            return Json.fail(0, "帖子不存在");
        }
        String quote = r.param("quote", "0");
        JsonObject quoted = store.find("forum_posts", "pid", quote);
        JsonObject p = Json.of("pid", String.valueOf(store.nextId("forum_posts", "pid")), "tid", Json.str(t, "tid"), "uid", me,
                "content", r.param("content", ""), "quote_pid", quoted == null ? "0" : quote, "ctime", now(), "admires", "0");
        JsonArray img = images(r);
        if (img.size() > 0) {
            p.add("img", img);
        }
        if (media(r) != null) {
            p.add("media", media(r));
        }
        store.list("forum_posts").add(p);
        t.addProperty("posts", String.valueOf(num(t, "posts") + 1));
        t.addProperty("last_post_time", now());
        JsonObject quotes = new JsonObject();
        List<String> uids = new ArrayList<>();
        uids.add(me);
        if (quoted != null) {
            quotes.add(quote, postView(quoted, me));
            uids.add(Json.str(quoted, "uid"));
        }
        JsonArray post = new JsonArray();
        post.add(postView(p, me));
        return Json.ok(Json.of("post", post, "user", users(uids), "topic", topicView(t, me), "quote", quotes, "ex_info", exInfo(me)));
    }

    /** The poster deletes their reply (removePost). */
    private Object deletePost(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        JsonObject p = store.find("forum_posts", "pid", r.param("pid"));
        if (p == null || !Json.is(p, "uid", me)) {
            return Json.fail(0, p == null ? "回复不存在" : "只能删除自己的回复");
        }
        removePost(store, p);
        return Json.ok(null);
    }

    /** A deleted reply leaves the store; its topic counts one reply less, and has no accepted answer (nor its user) if it was that. */
    static void removePost(Store store, JsonObject p) {
        store.list("forum_posts").remove(p);
        JsonObject t = store.find("forum_topics", "tid", Json.str(p, "tid"));
        if (t != null) {
            t.addProperty("posts", String.valueOf(Math.max(0, num(t, "posts") - 1)));
            if (Json.is(t, "good_answer_pid", Json.str(p, "pid"))) {
                t.addProperty("good_answer", 0);
                t.remove("good_answer_pid");
                t.remove("good_answer_uid");
            }
        }
    }

    /** The poster, or the forum's moderator (ForumManageRoutes lets only them through, signed in, to a topic that is there), edits the topic: title, text, tag, photos, voice and video as the editor sends them. */
    private Object editTopic(Req r) {
        JsonObject t = store.find("forum_topics", "tid", r.param("tid"));
        if (r.param("content", "").trim().isEmpty() && r.param("title", "").trim().isEmpty()) {
            return Json.fail(0, "内容不能为空");
        }
        t.addProperty("title", r.param("title", ""));
        t.addProperty("content", r.param("content", ""));
        attach(t, r);
        return Json.ok(Json.of("topic", topicView(t, r.uid(store)), "user", user(Json.str(t, "uid"))));
    }

    /** On a new or an edited topic: the tag, photos, voice and videos that the request sends (the editor sends every photo the topic keeps, and del_sound 1 for a voice taken away). */
    private void attach(JsonObject t, Req r) {
        if (r.param("tag_id") != null) {
            t.addProperty("tag_id", r.param("tag_id"));
        }
        JsonArray img = images(r);
        t.remove("img");
        if (img.size() > 0) {
            t.add("img", img);
        }
        JsonObject sound = media(r);
        if (sound != null) {
            t.add("media", sound);
        } else if ("1".equals(r.param("del_sound"))) {
            t.remove("media");
        }
        for (String video : new String[]{"short_video", "long_video"}) {
            if (r.param(video) != null) {
                JsonArray list = new JsonArray();
                list.add(Json.of("url", r.param(video)));
                t.add(video, list);
            }
        }
    }

    /** The asker accepts another user's answer to their question, once: the question is solved from then on. */
    private Object acceptAnswer(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        JsonObject t = store.find("forum_topics", "tid", r.param("tid"));
        JsonObject p = store.find("forum_posts", "pid", r.param("pid"));
        if (t == null || p == null || !Json.is(p, "tid", Json.str(t, "tid")) || !question(t)) {
            return Json.fail(0, "回答不存在");
        }
        if (!Json.is(t, "uid", me) || Json.is(p, "uid", me)) {
            return Json.fail(0, "只有提问者能采纳别人的回答");
        }
        if (Json.is(t, "good_answer", 1)) {
            return Json.fail(0, "已经采纳过回答了");
        }
        t.addProperty("good_answer", 1);
        t.addProperty("good_answer_pid", Json.str(p, "pid"));
        t.addProperty("good_answer_uid", Json.str(p, "uid"));
        return Json.ok(null);
    }

    /** Keeps the uploaded file and answers its URL under the given key (code 0 on the upload hosts). */
    private Object upload(Req r, String part, String key) {
        byte[] bytes = r.files.get(part);
        if (bytes == null && r.param(part) != null) {
            bytes = r.param(part).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        }
        if (bytes == null || bytes.length == 0) {
            return Json.answer(1, "没有文件", null);
        }
        String name = r.fileNames.getOrDefault(part, "");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : r.path.contains("video") ? ".mp4" : r.host.startsWith("storage") ? ".amr" : ".jpg";
        String path = "forum_files/" + (files.size() + 1) + ext;
        String type = ext.equals(".jpg") ? "image/jpeg" : ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : "application/octet-stream";
        files.put(path, new Resp(200, type, bytes));
        return Json.answer(0, "ok", Json.of(key, "http://" + r.host + "/" + path));
    }

    // ---- news

    /** The article of any list that the app opens: the forum's news and videos, and the exam articles (PracticeRoutes' infos). */
    private JsonObject article(String infoTid) {
        for (String list : new String[]{"forum_news", "infos"}) {
            JsonObject info = store.find(list, "info_tid", infoTid);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    private Object infoList(Req r) {
        String type = r.param("type", "1");
        List<JsonObject> all = Json.filter(store.list("forum_news"), n -> Json.is(n, "type", type), newest("ctime"));
        return Json.ok(Json.of("topic", Json.slice(all, from(r), r.intParam("limit", 20)), "pos", nextPos(r, all.size())));
    }

    // ---- messages

    /** Marks the user's rows of a list, the newest first, read up to its newest (the mark holds the highest field read). */
    private void markRead(String me, String mark, List<JsonObject> newestFirst, String field) {
        if (!newestFirst.isEmpty()) {
            marks(me).addProperty(mark, Math.max(num(marks(me), mark), num(newestFirst.get(0), field)));
        }
    }

    /** What the user has read: the newest reply id and notice ids they have seen. */
    private JsonObject marks(String uid) {
        JsonObject all = store.obj("forum_read_marks");
        if (!all.has(uid)) {
            all.add(uid, Json.of("remind", 0, "notice1", 0, "notice2", 0));
        }
        return all.getAsJsonObject(uid);
    }

    /** Replies to the user: others' replies to their topics or quoting their replies, newest first. */
    private List<JsonObject> remindsOf(String uid) {
        return Json.filter(store.list("forum_posts"), p -> {
            if (Json.is(p, "uid", uid)) {
                return false;
            }
            JsonObject t = store.find("forum_topics", "tid", Json.str(p, "tid"));
            JsonObject q = store.find("forum_posts", "pid", Json.str(p, "quote_pid"));
            return q != null ? Json.is(q, "uid", uid) : t != null && Json.is(t, "uid", uid);
        }, Comparator.comparingInt((JsonObject p) -> num(p, "pid")).reversed());
    }

    private List<JsonObject> noticesOf(String uid, String type) {
        return Json.filter(store.list("forum_notices"), n -> Json.is(n, "type", type)
                && (Json.str(n, "uid").isEmpty() || Json.is(n, "uid", uid)), Comparator.comparingInt((JsonObject n) -> num(n, "id")).reversed());
    }

    /** The messages of a type of the message centre (推荐福利 4, 推荐消息 5), newest first. */
    private List<JsonObject> kjzMsgs(String type) {
        return Json.filter(store.list("forum_kjz_msgs"), m -> Json.is(m, "type", type), newest("ctime"));
    }

    private static List<JsonObject> after(List<JsonObject> items, String id, int mark) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (num(o, id) > mark) {
                out.add(o);
            }
        }
        return out;
    }

    private Object notifyCount(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        JsonObject marks = marks(me);
        List<JsonObject> reminds = after(remindsOf(me), "pid", num(marks, "remind"));
        List<JsonObject> notices = after(noticesOf(me, "1"), "id", num(marks, "notice1"));   // what the 系统消息 row opens (notify/index) lists
        List<JsonObject> pushes = after(noticesOf(me, "2"), "id", num(marks, "notice2"));
        JsonObject data = Json.of("unread_reminds", reminds.size(), "unread_notifies", notices.size(), "unread_push", pushes.size(),
                "unread_topic_admires", after(admiresOf(me), "ctime", num(marks, "admire")).size());
        if (!reminds.isEmpty()) {
            data.addProperty("unread_reminds_content", Json.str(reminds.get(0), "content"));
            data.addProperty("unread_reminds_time", Json.str(reminds.get(0), "ctime"));
        }
        if (!notices.isEmpty()) {
            data.addProperty("unread_notifies_content", Json.str(notices.get(0), "content"));
            data.addProperty("unread_notifies_time", Json.str(notices.get(0), "created"));
        }
        if (!pushes.isEmpty()) {
            data.addProperty("unread_push_content", Json.str(pushes.get(0), "content"));
            data.addProperty("unread_push_time", Json.str(pushes.get(0), "created"));
        }
        return Json.ok(data);
    }

    private Object reminds(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        List<JsonObject> all = remindsOf(me);
        String unread = String.valueOf(after(all, "pid", num(marks(me), "remind")).size());
        markRead(me, "remind", all, "pid");
        JsonArray page = new JsonArray();
        Set<String> uids = new LinkedHashSet<>();
        JsonObject forums = new JsonObject();
        int from = from(r);
        for (int i = from; i < all.size() && i < from + r.intParam("limit", 20); i++) {
            JsonObject p = all.get(i);
            JsonObject t = store.find("forum_topics", "tid", Json.str(p, "tid"));
            JsonObject q = store.find("forum_posts", "pid", Json.str(p, "quote_pid"));
            page.add(Json.of("rid", Json.str(p, "pid"), "uid", Json.str(p, "uid"), "tid", Json.str(p, "tid"), "pid", Json.str(p, "pid"),
                    "quote_pid", Json.str(p, "quote_pid"), "ctime", Json.str(p, "ctime"), "post", postView(p, me),
                    "topic", t == null ? null : topicView(t, me), "quote", q == null ? null : postView(q, me)));
            uids.add(Json.str(p, "uid"));
            JsonObject forum = t == null ? null : store.find("forums", "fid", Json.str(t, "fid"));
            if (forum != null) {
                forums.add(Json.str(forum, "fid"), Json.copy(forum));
            }
        }
        return Json.ok(Json.of("remind", page, "users", users(uids), "forums", forums, "pos", nextPos(r, all.size()),
                "unread_reminds", unread));
    }

    private Object notices(Req r, String type) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        List<JsonObject> all = noticesOf(me, type);
        markRead(me, "notice" + type, all, "id");
        return Json.ok(Json.of("notifies", Json.slice(all, from(r), r.intParam("limit", 20)), "pos", nextPos(r, all.size())));
    }

    /** Likes of the user's topics by others, newest first. */
    private List<JsonObject> admiresOf(String me) {
        return Json.filter(store.list("forum_topic_admires"), a -> !Json.is(a, "admire_uid", me)
                && store.find("forum_topics", "tid", Json.str(a, "tid")) != null
                && Json.is(store.find("forum_topics", "tid", Json.str(a, "tid")), "uid", me), newest("ctime"));
    }

    /** The likes page (AdmireListResponse), with the topics and the users; the likes are read from now on. */
    private Object admiresOfMe(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        List<JsonObject> all = admiresOf(me);
        markRead(me, "admire", all, "ctime");
        JsonArray page = Json.slice(all, from(r), r.intParam("limit", 20));
        Set<String> uids = new LinkedHashSet<>();
        JsonObject topics = new JsonObject();
        for (JsonElement e : page) {
            uids.add(Json.str(e.getAsJsonObject(), "admire_uid"));
            String tid = Json.str(e.getAsJsonObject(), "tid");
            topics.add(tid, topicView(store.find("forum_topics", "tid", tid), me));
        }
        return Json.ok(Json.of("admire_list", page, "users", users(uids), "topics", topics, "pos", nextPos(r, all.size())));
    }

    private List<JsonObject> chatsOf(String me) {
        return Json.filter(store.list("forum_chats"), c -> Json.is(c, "from_uid", me) || Json.is(c, "to_uid", me),
                Comparator.comparingInt((JsonObject c) -> num(c, "id")));
    }

    private Object chatCount(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.ok(Json.of());
        }
        List<JsonObject> unread = Json.filter(store.list("forum_chats"), c -> Json.is(c, "to_uid", me) && Json.is(c, "read", "0"), null);
        List<JsonObject> mine = chatsOf(me);
        JsonObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        List<JsonObject> pushes = after(kjzMsgs("5"), "ctime", num(marks(me), "kjz5"));   // the 推荐消息 row's: unread of xc_v1/notify/msg_list type 5
        return Json.ok(Json.of("my_chat", Json.of("count", unread.size(), "detail", last == null ? null : Json.str(last, "msg"),
                "time", last == null ? null : Json.str(last, "ctime")), "recommend_welfares", Json.of("count", pushes.size(),
                "detail", pushes.isEmpty() ? null : Json.str(pushes.get(0), "content"), "time", pushes.isEmpty() ? null : Json.str(pushes.get(0), "ctime"))));
    }

    /** The user's conversations, the newest first: the other user, the last message's time, whether all is read. */
    private Object chatSessions(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        Map<String, JsonObject> sessions = new java.util.LinkedHashMap<>();
        List<JsonObject> mine = chatsOf(me);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject c = mine.get(i);
            String other = Json.is(c, "from_uid", me) ? Json.str(c, "to_uid") : Json.str(c, "from_uid");
            JsonObject s = sessions.get(other);
            if (s == null) {
                s = Json.of("from_uid", other, "ctime", Json.str(c, "ctime"), "read", "1");
                sessions.put(other, s);
            }
            if (Json.is(c, "to_uid", me) && Json.is(c, "read", "0")) {
                s.addProperty("read", "0");
            }
        }
        List<JsonObject> all = new ArrayList<>(sessions.values());
        return Json.ok(Json.of("notify", Json.slice(all, from(r), r.intParam("limit", 20)), "pos", nextPos(r, all.size())));
    }

    /** The messages between the user and to_uid, oldest first; those to the user are read from now on. */
    private Object dialog(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        String other = r.param("to_uid", "");
        JsonArray out = new JsonArray();
        for (JsonObject c : chatsOf(me)) {
            if (Json.is(c, "from_uid", other) || Json.is(c, "to_uid", other)) {
                if (Json.is(c, "to_uid", me)) {
                    c.addProperty("read", "1");
                }
                out.add(Json.of("msg", Json.str(c, "msg"), "ctime", Json.str(c, "ctime"), "status", "1",
                        "from_uid", Json.str(c, "from_uid")));
            }
        }
        return Json.ok(out);
    }

    private Object sendMessage(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        if (user(r.param("to_uid")) == null || r.param("msg", "").trim().isEmpty()) {
            return Json.fail(0, "发送失败");
        }
        store.list("forum_chats").add(Json.of("id", String.valueOf(store.nextId("forum_chats", "id")), "from_uid", me,
                "to_uid", r.param("to_uid"), "msg", r.param("msg"), "ctime", now(), "read", "0"));
        return Json.ok(null);
    }
}
