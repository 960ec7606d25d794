/*
 * Sends media once, through the same ECSDKHelper call and future bridge as the offline variant. On
 * success the future resolves with success. On error this worker does not retry itself. It hands
 * the resend to ECMediaSendOfflineWorker as unique work that waits for a connected network. It
 * then fails with the error's exception, or with a failure result. Repeated errors while that
 * offline job is pending add no second job, so at most one pending offline media resend exists
 * under the shared name.
 */
package com.dorrono.ecsdk.workers;

import android.content.Context;

import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.utils.ECSDKHelper;

import java.util.concurrent.TimeUnit;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.work.WorkManager;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

public class ECMediaSendWorker extends ListenableWorker {

    public ECMediaSendWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        return androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(completer -> {
            ECSDKHelper.getInstance().apiEventMediaSend(getApplicationContext(), new ECAPIListener<ECMediaData>() {
                @Override
                public void onAPIProgress(long bytesWritten, long totalSize) { }

                @Override
                public void onAPICompleted(ECMediaData response) {
                    completer.set(ListenableWorker.Result.success());
                }

                @Override
                public void onAPIError(ECError e) {
                    timber.log.Timber.e("Send Media: %s", e.errorMessage);
                    // Schedule an offline resend once a network connection is available
                    Constraints constraints = new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build();
                    // The linear backoff spaces the offline worker's retries by 30 seconds times
                    // the attempt count, giving waits of 30, 60 and 90 seconds for its three
                    // retries.
                    OneTimeWorkRequest sendMediaWork = new OneTimeWorkRequest
                            .Builder(ECMediaSendOfflineWorker.class)
                            .setConstraints(constraints)
                            .setBackoffCriteria(androidx.work.BackoffPolicy.LINEAR, 30L, TimeUnit.SECONDS)
                            .build();
                    // KEEP leaves an unfinished job named send_offline_media in place and drops
                    // this request, so bursts of errors queue only one resend.
                    WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork(
                            "send_offline_media", ExistingWorkPolicy.KEEP, sendMediaWork);
                    // This run still ends as failed even though a resend is queued; success is
                    // reported only by the offline worker.
                    Exception ex = e.mException;
                    if (ex != null) completer.setException(ex);
                    else completer.set(ListenableWorker.Result.failure());
                }
            });
            return "ECMediaSend.load operation";
        });
    }
}
