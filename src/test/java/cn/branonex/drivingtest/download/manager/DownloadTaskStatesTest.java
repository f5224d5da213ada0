/*
 * Drives DownloadManager2 and its DownloadTask against the local server from FileDownloaderTest,
 * which serves a 50000-byte update zip and a 404 path. A single task runs synchronously through
 * doDownload, with a listener that records each State. Queued tasks go through the manager
 * singleton's replaceTasks, and that test polls with Await until 100 shows. Tests undo what they
 * add to the singleton: one removes its listener, another calls reset.
 */
package cn.branonex.drivingtest.download.manager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.download.FileDownloaderTest;
import cn.branonex.drivingtest.download.manager.DownloadManager2.State;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A question-update download goes Downloading, then Finished with the file in place (the task's
 * id is returned), or Error (0 returned); tasks stored in another state than Wait are not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class DownloadTaskStatesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws IOException {
        server = FileDownloaderTest.serve("/q/", "update_17.zip", 50000, "gone.zip");
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/q/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * doDownload returns the task's id on success and 0 on failure. The expected value is boxed so
     * assertEquals compares Integer to Integer. The list is synchronized in case the listener is
     * called from another thread.
     */
    private List<State> run(DownloadManager2.DownloadTask task, int expectedResult) throws Exception {
        final List<State> states = Collections.synchronizedList(new ArrayList<State>());
        task.setListener((id, progress, state) -> states.add(state));
        assertEquals(Integer.valueOf(expectedResult), task.doDownload());
        return states;
    }

    @Test
    public void aDownloadEndsFinishedWithItsFile() throws Exception {
        DownloadManager2.DownloadTask task = new DownloadManager2.DownloadTask(RuntimeEnvironment.getApplication(),
                7, base + "update_17.zip", folder.getRoot().getPath());

        // Task 7 succeeds, so 7 comes back.
        List<State> states = run(task, 7);

        assertEquals(State.Downloading, states.get(0));
        assertEquals(State.Finished, states.get(states.size() - 1));
        // The task's own progress field ends at 100, matching the Finished state.
        assertEquals(100, task.progress);
        assertEquals(50000, new File(task.getFilePath()).length());
    }

    @Test
    public void twoQueuedDownloadsShowAProgressThatOnlyGrows() {
        DownloadManager2 manager = DownloadManager2.getInstance();
        final List<Integer> shown = Collections.synchronizedList(new ArrayList<Integer>());
        DownloadManager2.ProgressListener listener = (id, percent, state) -> shown.add(percent);
        manager.addListener(listener);
        List<DownloadManager2.DownloadTask> tasks = new ArrayList<>();
        // Both tasks fetch the same URL into the same folder and differ only in id.
        for (int id = 1; id <= 2; id++) {
            DownloadManager2.DownloadTask task = new DownloadManager2.DownloadTask(RuntimeEnvironment.getApplication(),
                    id, base + "update_17.zip", folder.getRoot().getPath());
            // Only tasks in Wait are run, so each one is marked before it is handed over.
            task.setState(State.Wait);
            tasks.add(task);
        }

        manager.replaceTasks(tasks);

        // The non-decreasing check covers the reports of both tasks together, so starting the
        // second download must not drop the shown percentage back.
        Await.until("both downloads", () -> shown.contains(100));
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.toString(), shown.get(i) >= shown.get(i - 1));
        }
        // The manager holds its listeners through references that are read with get(). The
        // listener is removed by identity so later tests do not feed this list.
        manager.listeners.removeIf(ref -> ref.get() == listener);
    }

    @Test
    public void aFailedDownloadEndsInError() throws Exception {
        DownloadManager2.DownloadTask task = new DownloadManager2.DownloadTask(RuntimeEnvironment.getApplication(),
                8, base + "gone.zip", folder.getRoot().getPath());

        // The 404 makes doDownload return 0, and the last recorded state is Error.
        List<State> states = run(task, 0);

        assertEquals(State.Error, states.get(states.size() - 1));
        assertFalse(new File(folder.getRoot(), "gone.zip").exists());
    }

    @Test
    public void onlyWaitingTasksRun() {
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadManager2.DownloadTask paused = new DownloadManager2.DownloadTask(RuntimeEnvironment.getApplication(),
                9, base + "update_17.zip", folder.getRoot().getPath());
        // A Pause task is kept but not started. hasTask is true and isIdle is true, and
        // getTaskState reports the code of Pause.
        paused.setState(State.Pause);

        manager.replaceTasks(Collections.singletonList(paused));

        assertTrue(manager.hasTask(9));
        assertTrue(manager.isIdle());
        assertEquals(State.Pause.getCode(), manager.getTaskState(9));
        // reset empties the singleton's tasks, as the final hasTask check shows.
        manager.reset();
        assertFalse(manager.hasTask(9));
    }
}
