/*
 * Runs a Retrofit API against an HttpServer on a free loopback port, with one CacheDelegate over
 * an OkHttp disk cache shared by the client's RetrofitCacheInterceptor and by
 * RetrofitCacheCallFactory. The server counts its requests and answers JSON whose name is the
 * request path followed by that count, so each answer shows which request produced it. first
 * enqueues a call and blocks until its first callback. The tests compare names and the hit count
 * to tell answers served from the cache from answers fetched over the network.
 */
package com.dratetia.support.cldata.cache;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.converter.gson.GsonConverterFactory;
import okhttp3.Cache;
import okhttp3.CacheDelegate;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Retrofit cache of cldata against a small local server: a fresh cached answer stands in for
 * the network, or backs it up when the network fails, as each method's strategy says.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitCacheTest {

    /**
     * A new folder for each test, so no cached entry carries over from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * The server's handler writes this counter and the test thread reads it, so it has to be
     * atomic.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private Api api;

    public static class City {
        String name;
    }

    interface Api {
        /**
         * Both entries stay valid for one hour, far longer than any test, so expiry plays no part
         * here. The two methods differ only in their strategy code.
         */
        @CacheStrategy(value = 1, validityTime = 1, timeUnit = TimeUnit.HOURS)
        @GET("city")
        Call<City> city();

        @CacheStrategy(value = 8, validityTime = 1, timeUnit = TimeUnit.HOURS)
        @GET("news")
        Call<City> news();
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                // For example, the first request to /city gets {"name":"/city1"}, and a second one
                // that reaches the server would get "/city2".
                byte[] body = ("{\"name\":\"" + exchange.getRequestURI().getPath() + hits.get() + "\"}").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        CacheDelegate cache = new CacheDelegate(new Cache(folder.getRoot(), 1024 * 1024));
        // Runs callbacks on whichever thread delivers them instead of posting them to a main
        // looper, so the latch in first is released without any looper idling.
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .client(new OkHttpClient.Builder().addInterceptor(new RetrofitCacheInterceptor(cache)).build())
                .addCallAdapterFactory(new RetrofitCacheCallFactory(cache, direct, null))
                .addConverterFactory(GsonConverterFactory.createDefault())
                .build()
                .create(Api.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The first answer of the call: a City, or the failure. */
    private Object first(Call<City> call) throws InterruptedException {
        final AtomicReference<Object> answer = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        call.enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
                // compareAndSet keeps only the first answer, so a callback reached again later
                // can't overwrite what the test reads.
                answer.compareAndSet(null, response.body());
                latch.countDown();
            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {
                answer.compareAndSet(null, t);
                latch.countDown();
            }
        });
        // Fails the test if neither callback arrives within 10 s.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return answer.get();
    }

    @Test
    public void cacheElseNetworkAnswersFromAFreshCacheWithoutAskingTheServer() throws Exception {
        assertEquals("/city1", ((City) first(api.city())).name);
        // The pauses leave time for work that may follow a callback, such as a late request,
        // before the next call is made or hits is read.
        Thread.sleep(200);
        assertEquals("/city1", ((City) first(api.city())).name);
        Thread.sleep(200);
        // A single hit proves the second city() call never reached the server.
        assertEquals(1, hits.get());
    }

    @Test
    public void networkElseCacheUsesTheNetworkAndFallsBackToTheCacheWhenItFails() throws Exception {
        assertEquals("/news1", ((City) first(api.news())).name);
        Thread.sleep(200);
        // "/news2" proves that a second request was sent even though a fresh cached answer
        // existed.
        assertEquals("/news2", ((City) first(api.news())).name);
        // With the server stopped, the next call fails to connect, so "/news2" can only come from
        // the cache.
        server.stop(0);
        Thread.sleep(200);
        assertEquals("/news2", ((City) first(api.news())).name);
    }
}
