package com.dorrono.ecsdk.workers;

import android.content.Context;

import androidx.work.WorkerParameters;
import androidx.work.c_2;

import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.utils.ECSDKHelper;

import ma.g_2;

public class ECMediaSendOfflineWorker extends c_2 {

    /**
     * Counts errors reported to this instance. It starts at zero and is never reset.
     */
    private int retryCount = 0;

    public ECMediaSendOfflineWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public g_2<c_2.a_2> startWork() {
        return r1.c_2.a(completer -> {
            ECSDKHelper.getInstance().apiEventMediaSend(getApplicationContext(), new ECAPIListener<ECMediaData>() {
                @Override
                public void onAPIProgress(long bytesWritten, long totalSize) { }

                @Override
                public void onAPICompleted(ECMediaData response) {
                    completer.c(c_2.a_2.c());
                }

                @Override
                public void onAPIError(ECError e) {
                    jv.a_2.g("Send Offline Media: %s", e.errorMessage);
                    // Errors one to three take the retry branch. The fourth and any later error
                    // end the work, passing on the error's exception when it has one.
                    int tries = retryCount+1;
                    retryCount = tries;
                    // Give up after more than three attempts, otherwise ask for a retry
                    if (tries > 3) {
                        Exception ex = e.mException;
                        // With no exception attached, the result is a_2.a() rather than a thrown
                        // error.
                        if (ex != null) completer.f(ex);
                        else completer.c(c_2.a_2.a());
                    } else {
                        completer.c(c_2.a_2.b());
                    }
                }
            });
            return "ECMediaSend.load operation";
        });
    }
}
