/*
 * Runs submitted tasks on a single process-wide thread pool, reached through a lazily created
 * instance. The executor is static, so every instance shares it.
 */
package cn.branonex.drivingtest.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }

        return instance;
    }

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizes follow the CPU count: 4 cores give 5 core threads and at most 9 threads.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maximumPoolSize = cpuCount * 2 + 1;
    private static final long keepAliveSeconds = 10;
    private static final String poolName = "ThreadPool";
    private static ThreadPoolManager instance;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named ThreadPool#1, ThreadPool#2 and so on, counting from 1 over the
            // pool's life.
            return new Thread(r, poolName + "#" + threadCount.getAndIncrement());
        }
    };
    /**
     * Tasks that arrive while all core threads are busy wait in the queue, which has no capacity
     * bound. Idle threads above the core count end after 10 seconds.
     */
    private static final Executor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
            keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), threadFactory);

    public void execute(Runnable run) {
        executor.execute(run);
    }
}
