/*
 * Maps job tags to jobs for the job library: only SaveLiveSyncJob's tag yields a new job, and any
 * other tag yields null.
 */
package cn.branonex.drivingtest.utils.savelive.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class SaveLiveJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        Job job = null;
        switch (tag) {
            case SaveLiveSyncJob.JOB_TAG:
                job = new SaveLiveSyncJob();
                break;
        }
        return job;
    }
}
