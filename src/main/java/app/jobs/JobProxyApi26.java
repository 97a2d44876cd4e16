/*
 * Extends JobProxy24 for API 26 job scheduling. It maps METERED to JobInfo's metered network type
 * and passes every other type to the parent. It adds battery-not-low and storage-not-low
 * constraints to the builder the parent creates, treats a JobInfo as the request's job when their
 * ids match, and attaches the request's transient extras.
 */
package app.jobs;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;
import android.os.Build;

import com.evernote.android.job.JobRequest;

import com.evernote.android.job.v24.JobProxy24;

@TargetApi(Build.VERSION_CODES.O)
public class JobProxyApi26 extends JobProxy24 {

    public JobProxyApi26(Context context) {
        super(context, "JobProxy26");
    }

    @Override
    protected int convertNetworkType(JobRequest.NetworkType networkType) {
        switch (networkType) {
            case METERED:
                return JobInfo.NETWORK_TYPE_METERED;

            default:
                return super.convertNetworkType(networkType);
        }
    }

    @Override
    protected JobInfo.Builder createBaseBuilder(JobRequest request, boolean exact) {
        // The two constraints are set after the parent's builder is made, so they sit on top of
        // whatever the parent already configured.
        return super.createBaseBuilder(request, exact)
                .setRequiresBatteryNotLow(request.requiresBatteryNotLow())
                .setRequiresStorageNotLow(request.requiresStorageNotLow());
    }

    @Override
    protected boolean isJobInfoScheduled(JobInfo jobInfo, JobRequest request) {
        // A null JobInfo counts as not scheduled; otherwise only the ids are compared.
        return jobInfo != null && jobInfo.getId() == request.getJobId();
    }

    @Override
    protected JobInfo.Builder setTransientBundle(JobRequest request, JobInfo.Builder builder) {
        return builder.setTransientExtras(request.getTransientExtras());
    }
}
