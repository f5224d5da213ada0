/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the forum's moderation and its polls.
 * A moderator is a user whose admin_type is 1 or 2 and whose host_forum lists the topic's forum (data/users.json);
 * he pins, marks essence, locks, recommends, retags, edits and deletes topics, deletes replies, and with a delete bans the
 * poster from the forum (manage/unban lifts it); a poster may edit and delete his own topic (ban 0). Each action is kept in
 * the store: the topic's field that the lists read (top: topic/pin, kernel: topic/kernel) and its type's bit that
 * the app reads (1 pinned, 8 essence, 0x20 locked: a lock keeps only its bit); a deleted topic or reply leaves the store.
 * It wraps routes of ForumRoutes (so it registers after them): the edit is let through for the poster or the moderator,
 * posting refuses a banned user and a reply to a locked topic, the circle's topic lists, topic_get and the reply lists
 * mark the banned users (is_ban; the featured list, by each row's forum), and topic_get and the replies count a topic's poll (type bit 0x40, data/forum.json),
 * where each user's vote counts once (forum_votes).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

final class ForumManageRoutes {
    private final Store store;

    private ForumManageRoutes(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        ForumManageRoutes m = new ForumManageRoutes(server.store);
        server.route("manage/topic_pin", r -> m.flag(r, "top", 1, true));
        server.route("manage/topic_unpin", r -> m.flag(r, "top", 1, false));
        server.route("manage/topic_kernel", r -> m.flag(r, "kernel", 8, true));
        server.route("manage/topic_unkernel", r -> m.flag(r, "kernel", 8, false));
        server.route("manage/topic_lock", r -> m.flag(r, null, 0x20, true));
        server.route("manage/topic_unlock", r -> m.flag(r, null, 0x20, false));
        server.route("kaojiazhao/set_topic_perfrct", r -> m.flag(r, "recommended", 0, true));
        server.route("manage/change_topic_tag", r -> m.moderated(r, m.topic(r.param("tid")), null, t -> {
            JsonObject tag = m.store.find("forum_tags", "tag_id", r.param("tag_id"));
            if (tag == null || !Json.is(tag, "fid", Json.str(t, "fid"))) {
                return Json.fail(0, "没有这个标签");
            }
            t.addProperty("tag_id", Json.str(tag, "tag_id"));
            t.addProperty("tag", Json.str(tag, "name"));
            return Json.ok(null);
        }));
        server.route("manage/topic_del", m::deleteTopic);
        server.route("manage/post_del", r -> {
            JsonObject p = m.store.find("forum_posts", "pid", r.param("pid"));
            return m.moderated(r, p == null ? null : m.topic(Json.str(p, "tid")), null, topic -> {
                ForumRoutes.removePost(m.store, p);
                return m.ban(r, Json.str(p, "uid"), Json.str(topic, "fid"));
            });
        });
        server.route("manage/unban", r -> {
            String me = r.uid(m.store);
            if (!m.moderates(me, r.param("fid"))) {
                return Json.fail(0, me == null ? "请先登录" : "没有权限");
            }
            JsonArray bans = m.store.list("forum_bans");
            Json.filter(bans, b -> Json.is(b, "uid", r.param("uid", "")) && Json.is(b, "fid", r.param("fid")), null).forEach(bans::remove);
            return Json.ok(null);
        });
        server.route("vote/add", m::vote);
        Route edit = server.routed("manage/topic_edit"); // ForumRoutes' edit, for the poster or the forum's moderator
        server.route("manage/topic_edit", r -> {
            JsonObject topic = m.topic(r.param("tid"));
            Object refused = m.moderated(r, topic, Json.str(topic, "uid"), t -> null);
            return refused != null ? refused : edit.handle(r);
        });
        // ForumRoutes' posting refuses a banned user and a reply to a locked topic; its topic lists (the featured one too) and pages mark who is banned, and its pages count the poll
        for (String path : new String[]{"topic/newtopic", "post/newpost", "post/newpost_kjz"}) {
            Route posting = server.routed(path);
            server.route(path, r -> {
                Object refused = m.refused(r);
                return refused != null ? refused : posting.handle(r);
            });
        }
        for (String path : new String[]{"topic/byctime", "topic/byptime", "topic/kernel", "topic/topic_get", "post/byctime", "post/bylz", "post/byimg", "post/byme", "xc_v1/Enroll/topPosts"}) {
            Route page = server.routed(path);
            server.route(path, r -> m.marked(r, page.handle(r)));
        }
    }

    private JsonObject topic(String tid) {
        JsonObject t = store.find("forum_topics", "tid", tid);
        return t == null ? new JsonObject() : t;
    }

    /** Whether the user moderates the forum: admin_type 1 or 2, and the forum among his host_forum. */
    private boolean moderates(String uid, String fid) {
        JsonObject u = uid == null || fid == null ? null : store.find("users", "uid", uid);
        if (u == null || !(Json.is(u, "admin_type", "1") || Json.is(u, "admin_type", "2")) || !u.has("host_forum")) {
            return false;
        }
        for (JsonElement forum : u.getAsJsonArray("host_forum")) {
            if (Json.is(forum.getAsJsonObject(), "fid", fid)) {
                return true;
            }
        }
        return false;
    }

    private boolean banned(String uid, String fid) {
        return uid != null && fid != null && !Json.filter(store.list("forum_bans"), b -> Json.is(b, "uid", uid) && Json.is(b, "fid", fid), null).isEmpty();
    }

    /** The action on the topic, done for its forum's moderator, or for the poster given (who may act without a ban). */
    private Object moderated(Req r, JsonObject topic, String poster, Function<JsonObject, Object> action) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        if (topic == null || !topic.has("tid")) {
            return Json.fail(0, "内容不存在");
        }
        if (!moderates(me, Json.str(topic, "fid")) && !(me.equals(poster) && "0".equals(r.param("ban", "0")))) {
            return Json.fail(0, "没有权限");
        }
        return action.apply(topic);
    }

    /** A topic deleted by its forum's moderator (with ban 1 its poster is banned) or by its poster: it leaves the store, with its replies. */
    private Object deleteTopic(Req r) {
        JsonObject topic = topic(r.param("tid"));
        return moderated(r, topic, Json.str(topic, "uid"), t -> {
            store.list("forum_topics").remove(t);
            Json.filter(store.list("forum_posts"), p -> Json.is(p, "tid", Json.str(t, "tid")), null).forEach(store.list("forum_posts")::remove);
            return ban(r, Json.str(t, "uid"), Json.str(t, "fid"));
        });
    }

    /** After a delete: with ban 1 the poster is banned from the forum. */
    private Object ban(Req r, String uid, String fid) {
        if ("1".equals(r.param("ban")) && !banned(uid, fid)) {
            store.list("forum_bans").add(Json.of("uid", uid, "fid", fid, "reason", r.param("reason", ""), "ctime", ForumRoutes.now()));
        }
        return Json.ok(null);
    }

    /** Sets or clears one of the topic's states: its field (read by the lists) if it has one, and its type's bit (read by the app). */
    private Object flag(Req r, String field, int bit, boolean on) {
        return moderated(r, topic(r.param("tid")), null, t -> {
            int type = ForumRoutes.num(t, "type");
            if (field != null) {
                t.addProperty(field, on ? 1 : 0);
            }
            t.addProperty("type", String.valueOf(on ? type | bit : type & ~bit));
            return Json.ok(null);
        });
    }

    /** A banned user's topic or reply in the forum, or a reply to a locked topic: the refusal, else null. */
    private Object refused(Req r) {
        JsonObject t = store.find("forum_topics", "tid", r.param("tid"));
        boolean reply = r.path.startsWith("post/");
        if (banned(r.uid(store), reply ? (t == null ? null : Json.str(t, "fid")) : ForumRoutes.filedIn(store, r))) {
            return Json.fail(0, "你已被关小黑屋，暂时不能发言");
        }
        return reply && t != null && (ForumRoutes.num(t, "type") & 0x20) != 0 ? Json.fail(0, "该话题已锁定，不能回复") : null;
    }

    /** A circle's topics, a topic's page or replies: the users banned from the forum marked (is_ban), the topic's poll counted for the caller; the featured list's users by their rows' forums. */
    private Object marked(Req r, Object answer) {
        JsonObject t = store.find("forum_topics", "tid", r.param("tid"));
        String fid = t != null ? Json.str(t, "fid") : r.param("fid"); // a circle's list names its forum
        JsonElement data = answer instanceof JsonObject ? ((JsonObject) answer).get("data") : null;
        if (data == null || !data.isJsonObject() || fid == null && !r.path.equals("xc_v1/Enroll/topPosts")) {
            return answer;
        }
        JsonElement users = data.getAsJsonObject().get("user");
        List<JsonElement> each = new ArrayList<>();
        if (users != null && users.isJsonObject() && users.getAsJsonObject().has("uid")) {
            each.add(users);
        } else if (users != null && users.isJsonObject()) {
            users.getAsJsonObject().entrySet().forEach(e -> each.add(e.getValue()));
        }
        for (JsonElement u : each) {
            String uid = Json.str(u.getAsJsonObject(), "uid");
            u.getAsJsonObject().addProperty("is_ban", banned(uid, fid) || fid == null && bannedInRows(data.getAsJsonObject(), uid) ? 1 : 0);
        }
        JsonElement topic = data.getAsJsonObject().get("topic");
        if (topic != null && topic.isJsonObject() && topic.getAsJsonObject().has("vote")) {
            countVotes(topic.getAsJsonObject(), r.uid(store));
        }
        return answer;
    }

    /** Whether the user is banned from the forum of one of his rows of the list (topic, top_topic). */
    private boolean bannedInRows(JsonObject data, String uid) {
        for (String rows : new String[]{"topic", "top_topic"}) {
            if (data.has(rows) && data.get(rows).isJsonArray()) {
                for (JsonElement row : data.getAsJsonArray(rows)) {
                    if (Json.is(row.getAsJsonObject(), "uid", uid) && banned(uid, Json.str(row.getAsJsonObject(), "fid"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---- polls

    /** On a copy of a poll's topic: each option's votes, the number of voters, and the caller's votes (user_vote). */
    private JsonObject countVotes(JsonObject topic, String me) {
        List<JsonObject> votes = Json.filter(store.list("forum_votes"), v -> Json.is(v, "tid", Json.str(topic, "tid")), null);
        for (JsonElement option : topic.getAsJsonArray("vote_options")) {
            String oid = Json.str(option.getAsJsonObject(), "oid");
            option.getAsJsonObject().addProperty("user_count", String.valueOf(votes.stream().filter(v -> Json.is(v, "oid", oid)).count()));
        }
        Set<String> voters = new LinkedHashSet<>();
        JsonArray mine = new JsonArray();
        for (JsonObject v : votes) {
            voters.add(Json.str(v, "uid"));
            if (me != null && Json.is(v, "uid", me)) {
                mine.add(Json.copy(v));
            }
        }
        topic.getAsJsonObject("vote").addProperty("user_count", String.valueOf(voters.size()));
        topic.add("user_vote", mine);
        return topic;
    }

    /** A vote (one option, or several in a poll of type 2), once per user while the poll is open; answers the counts. */
    private Object vote(Req r) {
        String me = r.uid(store);
        if (me == null) {
            return Json.fail(0, "请先登录");
        }
        JsonObject t = store.find("forum_topics", "tid", r.param("tid"));
        if (t == null || !t.has("vote")) {
            return Json.fail(0, "投票不存在");
        }
        JsonObject poll = t.getAsJsonObject("vote");
        if (!Json.is(poll, "st", 1)) {
            return Json.fail(0, "该投票已关闭");
        }
        if (!Json.filter(store.list("forum_votes"), v -> Json.is(v, "tid", Json.str(t, "tid")) && Json.is(v, "uid", me), null).isEmpty()) {
            return Json.fail(0, "您已投过票");
        }
        List<String> oids = new ArrayList<>(new LinkedHashSet<>(r.all("oid")));
        List<String> options = new ArrayList<>();
        t.getAsJsonArray("vote_options").forEach(o -> options.add(Json.str(o.getAsJsonObject(), "oid")));
        if (oids.isEmpty() || !options.containsAll(oids) || (oids.size() > 1 && !Json.is(poll, "type", 2))) {
            return Json.fail(0, "请选择投票选项");
        }
        for (String oid : oids) {
            store.list("forum_votes").add(Json.of("tid", Json.str(t, "tid"), "fid", Json.str(t, "fid"), "uid", me, "oid", oid,
                    "vote_type", ForumRoutes.num(poll, "type"), "ctime", ForumRoutes.now()));
        }
        JsonObject counted = countVotes(Json.copy(t), me);
        return Json.ok(Json.of("options", counted.get("vote_options"), "vote", counted.get("vote")));
    }
}
