/*
 * Stand-in for androidx.work.multiprocess.RemoteWorkManager (work-multiprocess, which no registry serves): the
 * members the project calls, handed to this process's WorkManager instead of the designated work process.
 */
package androidx.work.multiprocess;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public class RemoteWorkManager {
    private final WorkManager workManager;

    private RemoteWorkManager(WorkManager workManager) {
        this.workManager = workManager;
    }

    public static RemoteWorkManager getInstance(Context context) {
        return new RemoteWorkManager(WorkManager.getInstance(context));
    }

    public Operation enqueue(WorkRequest request) {
        return workManager.enqueue(request);
    }

    public Operation enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        return workManager.enqueueUniqueWork(uniqueWorkName, policy, request);
    }

    public Operation cancelAllWorkByTag(String tag) {
        return workManager.cancelAllWorkByTag(tag);
    }
}
