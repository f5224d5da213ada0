/*
 * Stand-in server for the app's API hosts (the *.example hosts of ApiConfig and the other API classes), which
 * can't be had: a small working replacement on the JDK's com.sun.net.httpserver. It listens on one loopback
 * address (system property stubserver.address), on port 80 and, with the certificate that build/prepare.sh
 * makes with keytool, on 443; it writes the hosts file that jdk.net.hosts.file names, mapping every host
 * name the app uses (target/stub-server/hosts.list) to that address, so no URL in the app changes. Each
 * handler computes its answer from the request and the store (stubs/server/data). See README.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static StubServer running;

    public final String address;
    public final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final List<Runnable> stops = new ArrayList<>();
    /** One thread answers every request (http and https alike), so the handlers share the store safely. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** The server of this JVM, started on first use from the system properties that the test JVMs get. */
    public static synchronized StubServer get() {
        if (running == null) {
            try {
                running = new StubServer(System.getProperty("stubserver.address", "127.0.0.1"),
                        new File(System.getProperty("stubserver.data", "stubs/server/data")));
                running.start(new File(System.getProperty("stubserver.dir", "target/stub-server")),
                        System.getProperty("jdk.net.hosts.file"));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server: " + e, e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("stubserver.address", args.length > 0 ? args[0] : "127.0.0.1");
        if (System.getProperty("jdk.net.hosts.file") == null) {
            System.setProperty("jdk.net.hosts.file", "target/stub-server/hosts-main");
        }
        StubServer server = get();
        System.out.println("stand-in server on " + server.address + "; hosts file " + System.getProperty("jdk.net.hosts.file"));
    }

    public StubServer(String address, File data) throws IOException {
        this.address = address;
        this.store = new Store(data);
        StartRoutes.register(this);
        SchoolRoutes.register(this);
        ForumRoutes.register(this);
        ForumManageRoutes.register(this);
        ModuleRoutes.register(this);
        PracticeRoutes.register(this);
        PayRoutes.register(this);
    }

    /** Answers this path (without its leading '/') on every host. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Answers this path on this host only (where hosts share a path with different meanings). */
    public void route(String host, String path, Route route) {
        routes.put(host + "/" + path, route);
    }

    /** The handler of this path on every host so far (for a part that serves some of a path's requests and hands on the rest). */
    public Route routed(String path) {
        return routes.get(path);
    }

    /** Answers every path that starts with this one (files, images). */
    public void prefix(String path, Route route) {
        prefixes.put(path, route);
    }

    /** Something that runs when the server stops (another listener, such as the game's socket). */
    public void onStop(Runnable stop) {
        stops.add(stop);
    }

    void start(File dir, String hostsFile) throws Exception {
        InetAddress ip = InetAddress.getByAddress(address(address));
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        http.createContext("/", this::serve);
        http.setExecutor(worker);
        http.start();
        stops.add(() -> http.stop(0));
        File keys = new File(dir, "server.jks");
        if (keys.exists()) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keys)));
            https.createContext("/", this::serve);
            https.setExecutor(worker);
            https.start();
            stops.add(() -> https.stop(0));
        }
        if (hostsFile != null) {
            StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
            for (String host : Files.readAllLines(new File(dir, "hosts.list").toPath())) {
                if (!host.trim().isEmpty()) {
                    hosts.append(address).append(' ').append(host.trim()).append('\n');
                }
            }
            new File(hostsFile).getAbsoluteFile().getParentFile().mkdirs();
            Files.write(new File(hostsFile).toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public void stop() {
        for (Runnable stop : stops) {
            stop.run();
        }
        worker.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 500;
        Req req = null;
        try {
            req = new Req(exchange);
            Route route = find(req);
            Object answer = route == null ? null : route.handle(req);
            Resp resp;
            if (answer == null) {
                resp = new Resp(404, "application/json; charset=utf-8",
                        Json.fail(404, "no such request").toString().getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Resp) {
                resp = (Resp) answer;
            } else {
                String json = answer instanceof JsonElement ? answer.toString() : Json.GSON.toJson(answer);
                resp = new Resp(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
            status = resp.status;
            exchange.getResponseHeaders().set("Content-Type", resp.type);
            for (Map.Entry<String, String> h : resp.headers.entrySet()) {
                exchange.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            exchange.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(resp.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
            System.out.println("stand-in server: " + (req == null ? exchange.getRequestURI() : req.describe()) + " -> " + status);
        }
    }

    private Route find(Req req) throws IOException {
        Route route = routes.get(req.host + "/" + req.path);
        if (route == null) {
            route = routes.get(req.path);
        }
        for (Map.Entry<String, Route> e : prefixes.entrySet()) {
            if (route == null && (req.path.startsWith(e.getKey()) || (req.host + "/" + req.path).startsWith(e.getKey()))) {
                route = e.getValue();
            }
        }
        if (route == null && req.path.matches("(?i).*\\.(png|jpe?g|gif|webp)(_\\w+)?")) {
            route = r -> new Resp(200, "image/png", Files.readAllBytes(new File(store.dir, "placeholder.png").toPath()));
        }
        return route;
    }

    private static SSLContext sslContext(File keys) throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        // sets up the JDK's TLS tables now: started before Robolectric puts Conscrypt first among the security
        // providers, the JDK's server side would later look up its curves in Conscrypt, which refuses some
        context.createSSLEngine();
        return context;
    }

    private static byte[] address(String dotted) {
        String[] parts = dotted.split("\\.");
        byte[] out = new byte[4];
        for (int i = 0; i < 4; i++) {
            out[i] = (byte) Integer.parseInt(parts[i]);
        }
        return out;
    }
}
