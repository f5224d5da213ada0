package cn.branonex.drivingtest.download;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A download lands in the folder under the URL's file name and reports rising progress that ends
 * at 100; a failed one leaves no file behind.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws IOException {
        // The 100000-byte body is large enough to give several progress reports on the way to 100.
        server = serve("/files/", "bank.sql", 100000, "missing.sql");
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
    }

    /**
     * A server on this machine that answers dir + file with size bytes and dir + missing with 404.
     */
    public static HttpServer serve(String dir, String file, int size, String missing) throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(dir + file, exchange -> {
            byte[] body = new byte[size];
            // The length is sent up front, so the client knows the total and can turn bytes read
            // into a percentage.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext(dir + missing, exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    @After
    public void stop() {
        // stop(0) closes at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void savesUnderTheUrlsNameWithProgressEndingAt100() throws IOException {
        final List<Integer> progress = new ArrayList<>();
        // The target folder does not exist yet, so the download has to create it. The file name is
        // taken from the last segment of the URL.
        String path = FileDownloader.download(RuntimeEnvironment.getApplication(), base + "bank.sql",
                folder.getRoot().getPath() + "/sql", (url, p, percent) -> progress.add(percent));

        File file = new File(path);
        assertEquals("bank.sql", file.getName());
        assertEquals(100000, file.length());
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // Every report must be strictly larger than the one before, so a percentage may not be
        // reported twice.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
    }

    @Test
    public void aFailedDownloadThrowsAndLeavesNoFile() {
        File target = new File(folder.getRoot(), "missing.sql");
        try {
            // A null listener is accepted here. This overload takes the target File itself rather
            // than a folder.
            FileDownloader.download(RuntimeEnvironment.getApplication(), base + "missing.sql", target, null);
            fail("a 404 is no download");
        } catch (IOException expected) {
            // Whether or not a file was started, none may remain at the target after the
            // exception.
            assertFalse(target.exists());
        }
    }
}
