package cn.obtelin.location;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.obtelin.common.util.LogUtils;

/**
 * Keep-alive job of the location services: GetLocationService schedules it while it runs, and each
 * run starts GetLocationService and RemoteService again if the system has stopped them.
 */
public class JobHandleService extends JobService {

    private static final int JOB_ID = 1;
    private static final long PERIOD_MS = 15 * 60 * 1000L;

    static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobHandleService.class))
                .setPeriodic(PERIOD_MS)
                .build();
        try {
            scheduler.schedule(jobInfo);
        } catch (IllegalArgumentException e) {
            // Thrown when the service is not declared with the job permission in the manifest.
            LogUtils.e(e);
        }
    }

    static void cancel(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(JOB_ID);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            startService(new Intent(this, GetLocationService.class));
            startService(new Intent(this, RemoteService.class));
        } catch (IllegalStateException e) {
            LogUtils.e(e);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
