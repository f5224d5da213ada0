/*
 * Runs the DownloadManager singleton against an HttpServer on a free loopback port. The server
 * serves a fixed UTF-8 body at /bank.dat, redirects /moved.dat there with a 302, and answers 404
 * to any other path. Each test starts a download with a listener that stores its result in an
 * AtomicReference. await then sleeps and idles the main looper until that reference is set, so
 * listener calls posted to the looper can run.
 */
package com.dratetia.support.download;

import android.os.Looper;

import com.dratetia.support.download.assist.TaskState;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.SimpleDownloadingListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager against a small local HTTP server: a task goes from waiting to completed
 * with the file saved, and a missing file fails with the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private HttpServer server;
    /**
     * Includes the port and is used in the redirect's Location. It is set after start but before
     * any request is made.
     */
    private String base;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Four characters of three UTF-8 bytes each, so the body is 12 bytes.
                byte[] body = "题库数据".getBytes("UTF-8");
                if (exchange.getRequestURI().getPath().equals("/moved.dat")) {
                    exchange.getResponseHeaders().set("Location", base + "/bank.dat");
                    // A length of -1 tells HttpServer that no body follows.
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                }
                // getPath leaves out the query, so /bank.dat?resume is also served the full body.
                boolean found = exchange.getRequestURI().getPath().equals("/bank.dat");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                if (found) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        DownloadManager manager = DownloadManager.getInstance();
        // The singleton keeps its configuration across tests, so init runs only the first time.
        if (!manager.isInited()) {
            manager.init(DownloadManagerConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void await(AtomicReference<?> ref) throws InterruptedException {
        // Waits up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ref.get());
    }

    /** Starts the download of url and waits until it completes; its saved file. */
    private File downloaded(String url) throws InterruptedException {
        final AtomicReference<File> done = new AtomicReference<>();
        DownloadManager.getInstance().start(url, new SimpleDownloadingListener() {
            @Override
            public void onDownloadingCompleted(DownloadInfo info, File file) {
                done.set(file);
            }
        });
        await(done);
        return done.get();
    }

    @Test
    public void aTaskCompletesWithItsFileSaved() throws Exception {
        DownloadManager manager = DownloadManager.getInstance();
        String url = base + "/bank.dat";
        File done = downloaded(url);

        assertEquals("题库数据", new String(Files.readAllBytes(done.toPath()), "UTF-8"));
        assertEquals(TaskState.COMPLETED, manager.checkTaskState(url));
        // The manager reports the same file that the listener received, and deleting it returns
        // true.
        assertEquals(done, manager.getDownloadedFile(url));
        assertTrue(manager.deleteDownloadedFile(url));
    }

    @Test
    public void aRedirectedTaskCompletesWithTheTargetsFile() throws Exception {
        String url = base + "/moved.dat";
        File done = downloaded(url);

        assertEquals("题库数据", new String(Files.readAllBytes(done.toPath()), "UTF-8"));
    }

    @Test
    public void aResumeThatGetsTheWholeBodyBackSavesItOnce() throws Exception {
        String url = base + "/bank.dat?resume";
        // Places the 6 bytes of "题库" where a partial download of this URL is kept: the default
        // save path, with the default filename generator's name plus ".tmp". The server ignores
        // any range and sends all 12 bytes, so the saved file must hold them once, not 18 bytes
        // with the prefix repeated.
        File partial = new File(DownloadManager.getInstance().getDefaultSavePath(),
                DownloadManagerConfiguration.createDefault(RuntimeEnvironment.getApplication())
                        .getFilenameGenerator().generator(url) + ".tmp");
        Files.write(partial.toPath(), "题库".getBytes("UTF-8"));
        File done = downloaded(url);

        assertEquals("题库数据", new String(Files.readAllBytes(done.toPath()), "UTF-8"));
    }

    @Test
    public void aMissingFileFailsWithTheResponseCodeError() throws Exception {
        final AtomicReference<DownloadException> failed = new AtomicReference<>();
        DownloadManager.getInstance().start(base + "/missing.dat", new SimpleDownloadingListener() {
            @Override
            public void onDownloadingFailed(DownloadInfo info, DownloadException e) {
                failed.set(e);
            }
        });
        await(failed);
        // The 404 response carries no body, and the failure it causes must carry error code 12.
        assertEquals(12, failed.get().getErrorCode());
    }
}
