package jobs;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

import vector.media.appusagemanagetrack.app.receiver.CheckServiceReceiver;

/**
 * Turns the tags of the app's scheduled jobs into their jobs.
 */
public class AppJobCreator implements JobCreator {

    /**
     * The periodic check that restarts the floating clock (TimeUtil.scheduleUsageCheck).
     */
    public static final String CHECK_SERVICE_TAG = "check_service_job";

    @Override
    public Job create(@NonNull String tag) {
        if (CHECK_SERVICE_TAG.equals(tag)) {
            return new CheckServiceJob();
        }
        return null;
    }

    /**
     * Hands the check to CheckServiceReceiver.
     */
    static class CheckServiceJob extends Job {
        @NonNull
        @Override
        protected Result onRunJob(@NonNull Params params) {
            getContext().sendBroadcast(new Intent(getContext(), CheckServiceReceiver.class));
            return Result.SUCCESS;
        }
    }
}
