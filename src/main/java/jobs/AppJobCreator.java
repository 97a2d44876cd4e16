package jobs;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * The app schedules no job, so no tag maps to a Job.
 */
public class AppJobCreator implements JobCreator {

    @Override
    public Job create(@NonNull String tag) {
        return null;
    }
}
