/*
 * Resends events through apiEventSend on the ECSDKHelper singleton as the delayed job queued by
 * ECMessageSendWorker. A success callback resolves the work as succeeded, and the response list is
 * ignored. An error is logged, then answered with retry while tries is at most 3. Past that, the
 * future fails with the error's exception, or resolves to failure when there is none. The retry
 * waits come from the backoff set by whoever enqueues this worker.
 */
package com.dorrono.ecsdk.workers;

import android.content.Context;

import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.utils.ECSDKHelper;

import java.util.List;

import com.google.common.util.concurrent.ListenableFuture;

public class ECMessageSendOfflineWorker extends ListenableWorker {

    /**
     * Holds the attempt number of the last error reported to this instance. It starts at zero.
     */
    private int retryCount = 0;

    public ECMessageSendOfflineWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        return androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(completer -> {
            ECSDKHelper.getInstance().apiEventSend(getApplicationContext(), new ECAPIListener<List<ECEventBaseData>>() {
                @Override
                public void onAPIProgress(long bytesWritten, long totalSize) { }

                @Override
                public void onAPICompleted(List<ECEventBaseData> response) {
                    completer.set(ListenableWorker.Result.success());
                }

                @Override
                public void onAPIError(ECError e) {
                    timber.log.Timber.e("Send Offline Message: %s", e.errorMessage);
                    // The first run gives tries 1, so the fourth run, with tries 4, is the one
                    // that stops retrying.
                    int tries = getRunAttemptCount()+1;
                    retryCount = tries;
                    // Give up after more than three attempts, otherwise ask for a retry
                    if (tries > 3) {
                        // Failing with the exception keeps the cause of the error in the work's
                        // outcome.
                        Exception ex = e.mException;
                        if (ex != null) completer.setException(ex);
                        else completer.set(ListenableWorker.Result.failure());
                    } else {
                        completer.set(ListenableWorker.Result.retry());
                    }
                }
            });
            // Debug label for the completer only, not a result value.
            return "ECMessageList.load operation";
        });
    }
}
