/*
 * Runs RequestQueueDelegate over a PolicyDiskCache kept in a temporary folder. Its Network counts
 * each call and then throws NoConnectionError, and its delivery runs each answer on the thread
 * that hands it over. Each test seeds the cache with putCached and sends an ObjectRequest through
 * send, which waits for the first answer and then briefly for more. The test then checks the
 * answers list and networkCalls. setUp builds and starts a new queue for every test, and tearDown
 * stops it; the last test only checks how params are encoded, without the queue.
 */
package com.android.volley.extend;

import com.android.volley.Cache;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Cache policies of the policy queue, with no server reachable: what reaches the listener from
 * the disk cache and what fails.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyCacheTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so every test's disk cache
     * starts with no entries.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String URL = "http://api.example/items";

    /**
     * Shared by the queue and putCached, so entries written directly are the ones the queue's
     * cache dispatcher reads.
     */
    private PolicyDiskCache cache;
    private RequestQueueDelegate queue;
    /**
     * Tests compare this with 0 or 1 to tell whether a policy went to the network at all.
     */
    private final AtomicInteger networkCalls = new AtomicInteger();

    /**
     * Model that the JSON bodies parse into; only name is read back.
     */
    public static class Item {
        String name;
    }

    @Before
    public void setUp() {
        cache = new PolicyDiskCache(folder.getRoot(), 1024 * 1024);
        // Every network attempt fails as it would with no connection, so any answer that is an
        // Item can only have come from the disk cache.
        Network offline = new Network() {
            @Override
            public NetworkResponse performRequest(Request<?> request) throws VolleyError {
                networkCalls.incrementAndGet();
                throw new NoConnectionError();
            }
        };
        // Runs each delivery at once on the calling thread, so listeners fire without a main
        // looper being idled.
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        queue = new RequestQueueDelegate(cache, offline, 1, new ExecutorDelivery(direct));
        queue.start();
    }

    @After
    public void tearDown() {
        queue.stop();
    }

    /**
     * The entry's serverDate is what the validity times are judged against: now counts as fresh
     * for 60000 ms, and now minus 120000 ms is already stale.
     */
    private void putCached(String body, long serverDate) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = body.getBytes();
        entry.serverDate = serverDate;
        entry.responseHeaders = Collections.singletonMap("Content-Type", "application/json");
        cache.initialize();
        // The key is the GET method constant, a colon and the URL, which must match the cache key
        // of a GET request to URL so that the entry is found.
        cache.put(Request.Method.GET + ":" + URL, entry);
    }

    /** Sends a GET under the policy and waits for its first answer: an Item or a VolleyError. */
    /** A cached request of policy: each answer, the item or the error, goes into answers and counts latch down. */
    private static ObjectRequest<Item> request(CachePolicy policy, final List<Object> answers, final CountDownLatch latch) {
        // Null params, so the URL stays as given; both callbacks append and count down, so success
        // and failure end the wait alike.
        ObjectRequest<Item> request = new ObjectRequest<>(URL, null, policy, new ResponseListener<Item>() {
            @Override
            public void onResponse(Item response) {
                answers.add(response);
                latch.countDown();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                answers.add(error);
                latch.countDown();
            }
        });
        // Without this the request would skip the cache and no policy could read the seeded entry.
        request.setShouldCache(true);
        return request;
    }

    /**
     * Returns every answer that arrived: the latch opens on the first one, and the list keeps
     * filling afterwards.
     */
    private List<Object> send(CachePolicy policy) throws InterruptedException {
        final List<Object> answers = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        queue.add(request(policy, answers, latch));
        // Fails the test if nothing answers within 10 s, instead of hanging.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        // Gives a second answer, such as a network error after a cached copy, time to land;
        // freshCache... relies on this when it asserts a size of 1.
        Thread.sleep(300);
        return answers;
    }

    @Test
    public void freshCacheIsServedWithoutNetworkAndStaleCacheIsNot() throws Exception {
        putCached("{\"name\":\"cached\"}", System.currentTimeMillis());
        List<Object> answers = send(CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(60 * 1000));
        assertEquals(1, answers.size());
        assertEquals("cached", ((Item) answers.get(0)).name);
        assertEquals(0, networkCalls.get());

        // Replaces the fresh entry under the same key. Its age of 120000 ms exceeds the 60000 ms
        // validity, so CACHE_ONLY reports no cache even though an entry exists.
        putCached("{\"name\":\"old\"}", System.currentTimeMillis() - 2 * 60 * 1000);
        answers = send(CachePolicy.CACHE_ONLY.withValidityTime(60 * 1000));
        assertTrue(answers.get(0) instanceof VolleyError);
        assertEquals("No cache found", ((VolleyError) answers.get(0)).getMessage());
    }

    @Test
    public void networkElseCacheFallsBackToCacheWhenTheNetworkFails() throws Exception {
        putCached("{\"name\":\"kept\"}", System.currentTimeMillis());
        // With a validity of 0 the network is tried first; when it fails, the cached entry is
        // delivered anyway.
        List<Object> answers = send(CachePolicy.NETWORK_ELSE_CACHE.withValidityTime(0));
        assertEquals(1, networkCalls.get());
        assertEquals("kept", ((Item) answers.get(0)).name);
    }

    @Test
    public void cacheThenNetworkDeliversTheCachedCopyAndStillAsksTheNetwork() throws Exception {
        putCached("{\"name\":\"first\"}", System.currentTimeMillis());
        List<Object> answers = send(CachePolicy.CACHE_THEN_NETWORK.withValidityTime(0));
        assertEquals("first", ((Item) answers.get(0)).name);
        // Polls for up to 50 × 100 ms = 5 s, because the network attempt may come after the cached
        // copy has already been delivered.
        for (int i = 0; i < 50 && networkCalls.get() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, networkCalls.get());
    }

    @Test
    public void aCachedRequestCancelledByItsTagNeverAnswers() throws Exception {
        putCached("{\"name\":\"cached\"}", System.currentTimeMillis());
        final List<Object> answers = new CopyOnWriteArrayList<>();
        // The latch is never awaited here; the request goes to a separate queue built below.
        ObjectRequest<Item> request = request(CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(60 * 1000), answers, new CountDownLatch(1));
        request.setTag("screen");
        // added and cancelled before the cache dispatcher takes it (the screen closes at once): a
        // queue whose dispatchers start only after the cancel
        RequestQueueDelegate later = new RequestQueueDelegate(cache, r -> {
            throw new NoConnectionError();
        }, 1, new ExecutorDelivery(Runnable::run));
        later.add(request);
        later.cancelAll("screen");
        later.start();
        // 500 ms lets the started dispatchers deliver anything they would; the list must still be
        // empty.
        Thread.sleep(500);
        later.stop();
        assertTrue(answers.toString(), answers.isEmpty());
    }

    @Test
    public void paramsGoIntoTheGetUrlAndIntoThePostBody() throws Exception {
        RequestParams params = new RequestParams();
        params.put("city", "上海");
        params.put("page", 2);
        // The null-valued param is dropped from both URL and body. 上海 is UTF-8 percent-encoded,
        // and the GET params follow the URL's existing query after an &.
        params.put("empty", (Object) null);
        ObjectRequest<String> get = new ObjectRequest<>(URL + "?a=1", params, CachePolicy.NETWORK_ONLY, null);
        assertEquals(URL + "?a=1&city=%E4%B8%8A%E6%B5%B7&page=2", get.getUrl());

        ObjectRequest<String> post = new ObjectRequest<>(Request.Method.POST, URL, params, null, null);
        assertEquals("city=%E4%B8%8A%E6%B5%B7&page=2", new String(post.getBody(), "UTF-8"));
        assertTrue(post.getBodyContentType().startsWith("application/x-www-form-urlencoded"));
    }
}
