/*
 * A scheduled job whose run hands a service check to a shared thread pool. That check, in
 * ServiceRestarter.restartAll, calls schedule2 again, so the job keeps recurring roughly every 30
 * to 40 seconds.
 */
package cn.branonex.drivingtest.utils.savelive.job;

import android.support.annotation.NonNull;

import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.ThreadPoolManager;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

/**
 * <p>
 * 用来定期检验Service状态
 * </p>
 */
public class SaveLiveSyncJob extends Job {
    /**
     * Links scheduled requests to SaveLiveJobCreator, which builds this job only for this exact
     * tag.
     */
    public static final String JOB_TAG = "TAG_SAVELIVESYNCJOB";

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        // The check runs off the job thread, so SUCCESS is returned before it finishes and says
        // nothing about its outcome.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils2.log("ccm=====", "onRunJob run()");
                ServiceRestarter.getInstance().restartAll();
            }
        });
        return Result.SUCCESS;
    }

    public static void schedule2() {
        try {
            // Cancelling first leaves at most one pending request for this tag, so repeated calls
            // never pile up duplicate runs.
            JobManager.instance().cancelAllForTag(JOB_TAG);
            new JobRequest.Builder(JOB_TAG)
                    .setExecutionWindow(30 * 1000L, 40 * 1000L)
                    .build()
                    .schedule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
