package cn.branonex.drivingtest.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks one after another on a worker thread.
 */
public class TaskRunner {

    /**
     * A named piece of work; key and priority say what it loads, for the log.
     */
    public static abstract class Task implements Runnable {
        public final String key;
        public final int priority;
        public final String name;

        public Task(String key, int priority, String name) {
            this.key = key;
            this.priority = priority;
            this.name = name;
        }

        public abstract void execute();

        @Override
        public void run() {
            try {
                execute();
            } catch (Exception e) {
                LogUtils2.logError("TaskRunner", name + " failed", e);
            }
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Task task) {
        EXECUTOR.execute(task);
    }
}
