package com.dorrono.ecsdk.workers;

import android.content.Context;

import androidx.work.WorkerParameters;
import androidx.work.c_2;

import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.utils.ECSDKHelper;

import java.util.concurrent.TimeUnit;

import ma.g_2;

import n3.Q_2;
import n3.d_2;
import n3.i_2;
import n3.w;
import n3.y_2;

public class ECMediaSendWorker extends c_2 {

    public ECMediaSendWorker(Context context, WorkerParameters params) {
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
                    jv.a_2.g("Send Media: %s", e.errorMessage);
                    // Schedule an offline resend once a network connection is available
                    d_2 constraints = new d_2.a_2()
                            .b(w.CONNECTED)
                            .a();
                    // The resend runs in ECMediaSendOfflineWorker, which allows up to four errors.
                    // This worker keeps no error count of its own.
                    y_2 sendMediaWork = new y_2
                            .a_2(ECMediaSendOfflineWorker.class)
                            .i(constraints)
                            .h(n3.a_2.LINEAR, 30L, TimeUnit.SECONDS)
                            .a();
                    // Every failed send enqueues under the fixed name "send_offline_media", with
                    // KEEP applied when that name already exists. The message workers use a
                    // different name, so the two never collide.
                    Q_2.f(getApplicationContext()).e(
                            "send_offline_media", i_2.KEEP, sendMediaWork);
                    // The resend is enqueued before this run completes, so it is scheduled on both
                    // the exception path and the plain path.
                    Exception ex = e.mException;
                    if (ex != null) completer.f(ex);
                    else completer.c(c_2.a_2.a());
                }
            });
            return "ECMediaSend.load operation";
        });
    }
}
