/*
 * A JobScheduler service that does no work: each job is reported finished as soon as it starts.
 */
package com.s9.launcher.alive;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

@SuppressLint("Registered")
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class UploadStatisService extends JobService {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        // False means no background work remains, so jobFinished is never needed.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        // False means a stopped job is not rescheduled.
        return false;
    }
}
