/*
 * Plants a one-off job through JobProxyApi26 in Robolectric's job scheduler, then reads the
 * pending JobInfo back to confirm that the battery, storage, network and transient-extras settings
 * of the request were carried over. The request's job id links every step: isPlatformJobScheduled
 * is false before planting, true after it, and false again after cancel.
 */
package app.jobs;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.Bundle;

import com.evernote.android.job.JobRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobProxyApi26Test {

    @Test
    public void plantedJobCarriesTheRequestSettingsAndIsFoundById() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("chat", "Ann");
        // The 60_000 to 120_000 ms execution window is set but not asserted; only the constraints
        // and the extras bundle are checked.
        JobRequest request = new JobRequest.Builder("backup")
                .setExecutionWindow(60_000, 120_000)
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .setRequiredNetworkType(JobRequest.NetworkType.METERED)
                .setTransientExtras(extras)
                .build();
        JobProxyApi26 proxy = new JobProxyApi26(app);
        assertFalse(proxy.isPlatformJobScheduled(request));

        proxy.plantOneOff(request);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(request.getJobId());
        assertTrue(job.isRequireBatteryNotLow());
        assertTrue(job.isRequireStorageNotLow());
        assertEquals(JobInfo.NETWORK_TYPE_METERED, job.getNetworkType());
        assertEquals("Ann", job.getTransientExtras().getString("chat"));
        assertTrue(proxy.isPlatformJobScheduled(request));

        proxy.cancel(request.getJobId());
        assertFalse(proxy.isPlatformJobScheduled(request));
    }
}
