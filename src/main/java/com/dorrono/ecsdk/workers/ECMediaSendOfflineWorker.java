/*
 * Sends media as a WorkManager job by calling apiEventMediaSend on the shared ECSDKHelper
 * singleton. CallbackToFutureAdapter turns the listener callbacks into the future that startWork
 * returns. Completion resolves the future with success. An error is logged and answered with retry
 * for the first three runs. After that the future fails with the error's exception, or resolves to
 * failure when there is none.
 */
package com.dorrono.ecsdk.workers;

import android.content.Context;

import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.utils.ECSDKHelper;

import com.google.common.util.concurrent.ListenableFuture;

public class ECMediaSendOfflineWorker extends ListenableWorker {

    /**
     * Holds the attempt number of the last error reported to this instance. It starts at zero and is never reset.
     */
    private int retryCount = 0;

    public ECMediaSendOfflineWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        // getFuture runs this lambda at once, but the completer is settled later, from whichever
        // listener callback fires.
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
                    timber.log.Timber.e("Send Offline Media: %s", e.errorMessage);
                    // getRunAttemptCount is 0 on the first run, so tries counts from 1; runs with
                    // tries 1 to 3 retry and the run with tries 4 ends the job.
                    int tries = getRunAttemptCount()+1;
                    retryCount = tries;
                    // Give up after more than three attempts, otherwise ask for a retry
                    if (tries > 3) {
                        // Failing the future with the exception reports this run as failed, while
                        // keeping the cause of the error.
                        Exception ex = e.mException;
                        if (ex != null) completer.setException(ex);
                        else completer.set(ListenableWorker.Result.failure());
                    } else {
                        completer.set(ListenableWorker.Result.retry());
                    }
                }
            });
            // The returned string only labels the completer for debugging and is not the worker's
            // result.
            return "ECMediaSend.load operation";
        });
    }
}
