package com.dorrono.ecsdk.workers;

import android.content.Context;

import androidx.work.WorkerParameters;
import androidx.work.c_2;

import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.utils.ECSDKHelper;

import java.util.List;

import ma.g_2;

public class ECMessageSendOfflineWorker extends c_2 {

    /**
     * Counts errors reported to this instance. It starts at zero and is never reset.
     */
    private int retryCount = 0;

    public ECMessageSendOfflineWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public g_2<c_2.a_2> startWork() {
        return r1.c_2.a(completer -> {
            // This is the worker ECMessageSendWorker enqueues as "send_offline_reports".
            ECSDKHelper.getInstance().apiEventSend(getApplicationContext(), new ECAPIListener<List<ECEventBaseData>>() {
                @Override
                public void onAPIProgress(long bytesWritten, long totalSize) { }

                @Override
                public void onAPICompleted(List<ECEventBaseData> response) {
                    completer.c(c_2.a_2.c());
                }

                @Override
                public void onAPIError(ECError e) {
                    jv.a_2.g("Send Offline Message: %s", e.errorMessage);
                    // Errors one to three take the retry branch. The fourth and any later error
                    // end the work, passing on the exception when one is attached.
                    int tries = retryCount+1;
                    retryCount = tries;
                    // Give up after more than three attempts, otherwise ask for a retry
                    if (tries > 3) {
                        Exception ex = e.mException;
                        if (ex != null) completer.f(ex);
                        else completer.c(c_2.a_2.a());
                    } else {
                        completer.c(c_2.a_2.b());
                    }
                }
            });
            return "ECMessageList.load operation";
        });
    }
}
