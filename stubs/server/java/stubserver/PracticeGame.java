/*
 * Stand-in for the PK game's WebSocket server (ws://ws.pkserver.example:12345, stubs/server, see README): a minimal
 * RFC 6455 server on a plain ServerSocket of the stand-in server's address. Messages are JSON {cmd, ...} in, and
 * {cmd, code, message, data} out. The random match answers a robot opponent from data/practice.json (30001) with
 * local question ids and keeps the result (30002, acknowledged with the user's wins and losses); signed-in users (the ac_token of the
 * connection) create, join and play rooms (10001-10011, broadcasts 2000x).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PracticeGame {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final StubServer server;
    private final Store store;
    private ServerSocket socket;
    private final List<Player> players = new ArrayList<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private int matches;
    private int roomCount;

    PracticeGame(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void start() {
        try {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName(server.address), 12345));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in game server: " + e, e);
        }
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread serve = new Thread(() -> serve(client), "stand-in game player");
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in game server");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    /** One connection: the HTTP upgrade, then frames until the client closes. */
    private void serve(Socket client) {
        Player player = null;
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String request = readHead(in);
            String target = request.split(" ")[1];
            String key = null;
            for (String line : request.split("\r\n")) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            // Only the Sec-WebSocket-Key header is checked before the upgrade is answered; this
            // stub does not look at the Upgrade, Connection or Sec-WebSocket-Version headers,
            // whereas RFC 6455 has a server refuse a handshake without them and answer an
            // unsupported version with 426 and the versions it supports.
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            player = new Player(out, uidOf(target));
            synchronized (this) {
                players.add(player);
            }
            System.out.println("stand-in game server: " + target.replaceAll("token=[^&]*", "token=...") + " -> uid " + player.uid);
            DataInputStream frames = new DataInputStream(in);
            while (true) {
                int first = frames.read();
                if (first < 0) {
                    return;
                }
                // Only the opcode bits of the first byte are kept and the FIN bit is ignored, so
                // in this stub each fragment of a message is handled as a whole message and
                // continuation frames (opcode 0) fall through unhandled, whereas RFC 6455 has the
                // receiver join the fragments into one message before it is read.
                int opcode = first & 0x0f;
                int second = frames.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) {
                    length = frames.readUnsignedShort();
                } else if (length == 127) {
                    length = frames.readLong();
                }
                byte[] mask = new byte[4];
                // A client frame without the mask bit is accepted here and its payload read
                // unchanged, whereas RFC 6455 has a server close the connection when a frame from
                // the client is not masked.
                if ((second & 0x80) != 0) {
                    frames.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                frames.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 8) {
                    player.send(8, payload);
                    return;
                } else if (opcode == 9) {
                    player.send(10, payload);
                } else if (opcode == 1) {
                    String text = new String(payload, StandardCharsets.UTF_8);
                    System.out.println("stand-in game server: " + player.uid + " sent " + text);
                    synchronized (this) {
                        handle(player, Json.GSON.fromJson(text, JsonObject.class));
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            if (player != null) {
                synchronized (this) {
                    players.remove(player);
                    try {
                        leave(player);
                    } catch (IOException ignored) {
                        // the others are gone too
                    }
                }
            }
        }
    }

    private String uidOf(String target) throws IOException {
        int q = target.indexOf('?');
        if (q < 0) {
            return null;
        }
        String uid = null;
        for (String pair : target.substring(q + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && ("ac_token".equals(kv[0]) || "token".equals(kv[0])) && uid == null) {
                uid = store.sessions.get(URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return uid;
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed during the handshake");
            }
            head.append((char) b);
        }
        return head.toString();
    }

    private void handle(Player p, JsonObject msg) throws IOException {
        int cmd = msg.has("cmd") ? msg.get("cmd").getAsInt() : 0;
        if (cmd == -1) {
            p.reply(cmd, null);
        } else if (cmd == 30001) {
            robot(p, msg);
        } else if (cmd == 30002) {
            JsonObject result = Json.copy(msg);
            result.addProperty("uid", p.uid);
            store.list("pk_results").add(result);
            int win = 0;
            int lose = 0;
            for (JsonObject r : Json.filter(store.list("pk_results"), r -> p.uid != null && Json.is(r, "uid", p.uid), null)) {
                win += r.get("is_winner").getAsInt();
                lose += 1 - r.get("is_winner").getAsInt();
            }
            // acknowledged under its own cmd: a 30003 is a robot's answer, which would make the game submit again
            p.reply(30002, Json.of("stat", Json.of("win", win, "lose", lose)));
        } else if (cmd >= 10001 && cmd <= 10011) {
            if (p.uid == null) {
                p.send(Json.of("cmd", cmd, "code", 401, "message", "请先登录"));
            } else {
                room(p, cmd, msg);
            }
        }
    }

    /** A robot of the store for the course: its profile, speed and accuracy, and the course's local question ids. */
    private void robot(Player p, JsonObject msg) throws IOException {
        JsonArray robots = store.list("pk_robots");
        JsonObject robot = robots.get(matches++ % robots.size()).getAsJsonObject();
        JsonArray questions = questions(msg.has("course") ? msg.get("course").getAsInt() : 1, "question_ids");
        p.reply(30001, Json.of("user", Json.of("id", robot.get("id"), "name", robot.get("name"), "avatar", robot.get("avatar"),
                "city", robot.get("city"), "attends", robot.get("attends")), "speed", robot.get("speed"), "rate", robot.get("rate"),
                "timeout", questions.size() * 30, "questions", questions));
    }

    /** The course's ids of a list of pk_questions: the robot match's question_ids, or the bank rooms draw from. */
    private JsonArray questions(int course, String list) {
        JsonObject set = store.find("pk_questions", "course", course == 3 ? 4 : course);
        return set == null ? new JsonArray() : Json.GSON.fromJson(set.get(list), JsonArray.class);
    }

    /* ------------------------------------ rooms ------------------------------------ */

    private void room(Player p, int cmd, JsonObject msg) throws IOException {
        Room room = p.room;
        if (cmd == 10001) {
            leave(p);
            room = new Room(String.valueOf(100001 + roomCount++), p.uid, msg.get("course").getAsInt(),
                    msg.has("time") ? msg.get("time").getAsInt() : 1);
            rooms.put(room.key, room);
            room.join(p);
            p.reply(cmd, room.data());
        } else if (cmd == 10003) {
            room = rooms.get(msg.has("key") ? msg.get("key").getAsString() : "");
            if (room == null || room.status != 0) {
                p.send(Json.of("cmd", cmd, "code", 0, "message", room == null ? "房间不存在" : "比赛已开始"));
                return;
            }
            leave(p);
            room.join(p);
            p.reply(cmd, room.data());
            room.broadcast(20001, room.user(p.uid), p);
        } else if (cmd == 10008) {
            p.reply(cmd, Json.of("rows", Json.array(Json.filter(store.list("pk_games"),
                    g -> g.getAsJsonObject("members").has(p.uid), null))));
        } else if (room == null) {
            p.send(Json.of("cmd", cmd, "code", 0, "message", "你不在房间里"));
        } else if (cmd == 10002 || cmd == 10004) {
            leave(p);
            p.reply(cmd, null);
        } else if (cmd == 10005) {
            if (!room.owner.equals(p.uid) || room.players.size() < 2) {
                p.send(Json.of("cmd", cmd, "code", 0, "message", room.players.size() < 2 ? "至少两人才能开始" : "只有房主能开始"));
                return;
            }
            room.status = 1;
            room.startTime = System.currentTimeMillis();
            p.reply(cmd, room.game());
            room.broadcast(20004, room.game(), p);
        } else if (cmd == 10006 || cmd == 10010) {
            JsonObject member = room.members.get(p.uid);
            int count = room.questions().size();
            if (cmd == 10006) {
                member.addProperty("total", Math.min(count, member.get("total").getAsInt() + 1));
                member.addProperty("right", member.get("right").getAsInt() + (msg.has("score") ? msg.get("score").getAsInt() : 0));
                member.addProperty("score_index", msg.has("score_index") ? msg.get("score_index").getAsInt() : 0);
            } else {
                member.addProperty("right", msg.has("right") ? msg.get("right").getAsInt() : 0);
                member.addProperty("total", count);
            }
            member.addProperty("last_submit_time", System.currentTimeMillis());
            member.addProperty("used_time", (System.currentTimeMillis() - room.startTime) / 1000);
            if (member.get("total").getAsInt() >= count && !room.done.contains(p.uid)) {
                room.done.add(p.uid);
            }
            // the last one done ends the game first, so that every answer after it carries the winner
            boolean ended = room.endIfDone();
            p.reply(cmd, room.game());
            if (!ended) {
                room.broadcast(20005, room.game(), p);
            }
        } else if (cmd == 10007) {
            if (!room.done.contains(p.uid)) {
                room.done.add(p.uid);
            }
            if (!room.endIfDone()) {
                p.reply(cmd, room.game());
            }
        } else if (cmd == 10011 || cmd == 10009) {
            // members_count: the asker's friends in the room, as the room screen shows it
            p.reply(cmd, Json.of("status", room.status, "members_count", room.members.size() - 1,
                    "game", room.status == 0 ? null : room.game().toString()));
        }
    }

    private void leave(Player p) throws IOException {
        Room room = p.room;
        if (room == null) {
            return;
        }
        p.room = null;
        room.players.remove(p);
        JsonObject user = room.user(p.uid);
        if (room.status == 0) {
            room.members.remove(p.uid);
        }
        if (p.uid.equals(room.owner) && room.status == 0) {
            rooms.remove(room.key);
            room.broadcast(20003, room.data(), p);
            for (Player other : room.players) {
                other.room = null;
            }
        } else {
            room.broadcast(20002, user, p);
        }
    }

    private final class Room {
        final String key;
        final String owner;
        final int course;
        /** The length level: 1, 2 or 3 for 15, 30 or 50 questions, as the room screen announces. */
        final int time;
        final JsonArray questions = new JsonArray();
        int status;
        long startTime;
        final List<Player> players = new ArrayList<>();
        final Map<String, JsonObject> members = new LinkedHashMap<>();
        final List<String> done = new ArrayList<>();

        Room(String key, String owner, int course, int time) {
            this.key = key;
            this.owner = owner;
            this.course = course;
            this.time = time;
            List<JsonElement> bank = new ArrayList<>();
            PracticeGame.this.questions(course, "bank").forEach(bank::add);
            Collections.shuffle(bank);
            bank.subList(0, Math.min(bank.size(), time == 3 ? 50 : time == 2 ? 30 : 15)).forEach(questions::add);
        }

        void join(Player p) {
            p.room = this;
            players.add(p);
            JsonObject user = store.find("users", "uid", p.uid);
            members.put(p.uid, Json.of("id", p.uid, "name", p.name(store), "avatar", user == null ? null : user.get("avatar"),
                    "right", 0, "total", 0, "used_time", 0, "score_index", 0, "last_submit_time", 0));
        }

        JsonArray questions() {
            return questions;
        }

        /** A member as the room's lists show it: PKData.PKUser. */
        JsonObject user(String uid) {
            JsonObject m = members.get(uid);
            return Json.of("id", uid, "name", m == null ? null : m.get("name"), "avatar", m == null ? null : m.get("avatar"));
        }

        /** The room before the game: PKData, its members by uid. */
        JsonObject data() {
            JsonObject users = new JsonObject();
            for (String uid : members.keySet()) {
                users.add(uid, user(uid));
            }
            return Json.of("key", key, "owner", owner, "course", course, "time", time, "status", status,
                    "questions_count", questions().size(), "members", users);
        }

        /** The game: PKGameModel, its members' tallies by uid, and the winner once everyone is done. */
        JsonObject game() {
            JsonObject all = new JsonObject();
            for (Map.Entry<String, JsonObject> m : members.entrySet()) {
                all.add(m.getKey(), Json.copy(m.getValue()));
            }
            int timeout = questions.size() * 30;    // seconds, 30 a question as for the robot match
            JsonObject game = Json.of("id", key, "course", course, "startTime", startTime, "endTime", startTime + timeout * 1000L,
                    "timeout", timeout, "questions", questions, "status", status, "members", all);
            if (status == 2) {
                game.add("winner", winner());
            }
            return game;
        }

        /** Ends the game once every member is done: everyone hears the result (20006) and the game is kept. */
        boolean endIfDone() throws IOException {
            if (status != 1 || done.size() < members.size()) {
                return false;
            }
            status = 2;
            JsonObject game = game();
            store.list("pk_games").add(game);
            broadcast(20006, game, null);
            return true;
        }

        /** Most right answers wins; among equals, the shorter time. */
        JsonObject winner() {
            JsonObject best = null;
            for (JsonObject m : members.values()) {
                if (best == null || m.get("right").getAsInt() > best.get("right").getAsInt()
                        || (m.get("right").getAsInt() == best.get("right").getAsInt()
                        && m.get("used_time").getAsLong() < best.get("used_time").getAsLong())) {
                    best = m;
                }
            }
            return best == null ? null : Json.copy(best);
        }

        void broadcast(int cmd, JsonObject data, Player except) throws IOException {
            for (Player other : new ArrayList<>(players)) {
                if (other != except) {
                    other.reply(cmd, data);
                }
            }
        }
    }

    private static final class Player {
        final OutputStream out;
        final String uid;
        Room room;

        Player(OutputStream out, String uid) {
            this.out = out;
            this.uid = uid;
        }

        String name(Store store) {
            JsonObject user = store.find("users", "uid", uid);
            return user == null ? "游客" : Json.str(user, "nick");
        }

        void reply(int cmd, JsonElement data) throws IOException {
            JsonObject message = Json.of("cmd", cmd, "code", 1, "message", "ok");
            if (data != null) {
                message.add("data", data);
            }
            send(message);
        }

        void send(JsonObject message) throws IOException {
            send(1, message.toString().getBytes(StandardCharsets.UTF_8));
        }

        synchronized void send(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length & 0xff);
            } else {
                frame.write(127);
                for (int i = 7; i >= 0; i--) {
                    frame.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                }
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }
    }
}
