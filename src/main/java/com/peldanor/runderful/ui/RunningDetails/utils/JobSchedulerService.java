/*
 * Serves as the periodic job that RunProtectService schedules on API 21 and above. Each run starts
 * GaoDeService and reports the job finished at once, so no work stays pending between runs.
 */
package com.peldanor.runderful.ui.RunningDetails.utils;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.peldanor.runderful.ui.RunningDetails.GaoDeService;
import com.selnora.client.app.UsualApplication;

/**
 * 唤醒奔跑Service
 */
@TargetApi(21)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(new Intent(UsualApplication.mContext, GaoDeService.class));
        // Passing false asks for no retry. Returning false as well tells the scheduler that no
        // work goes on elsewhere after this method returns.
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

}
