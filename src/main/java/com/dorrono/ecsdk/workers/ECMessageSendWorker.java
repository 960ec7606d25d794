package com.dorrono.ecsdk.workers;

import android.content.Context;

import androidx.work.WorkerParameters;
import androidx.work.c_2;

import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.utils.ECSDKHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ma.g_2;

import n3.Q_2;
import n3.d_2;
import n3.i_2;
import n3.w;
import n3.y_2;

public class ECMessageSendWorker extends c_2 {

    public ECMessageSendWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public g_2<c_2.a_2> startWork() {
        return r1.c_2.a(completer -> {
            ECSDKHelper.getInstance().apiEventSend(getApplicationContext(), new ECAPIListener<List<ECEventBaseData>>() {
                @Override
                public void onAPIProgress(long bytesWritten, long totalSize) { }

                @Override
                public void onAPICompleted(List<ECEventBaseData> response) {
                    completer.c(c_2.a_2.c());
                }

                @Override
                public void onAPIError(ECError e) {
                    jv.a_2.g("Send Message: %s", e.errorMessage);
                    // Schedule an offline resend once a network connection is available
                    d_2 constraints = new d_2.a_2()
                            .b(w.CONNECTED)
                            .a();
                    // The resend runs in ECMessageSendOfflineWorker, which allows up to four
                    // errors. This worker keeps no error count of its own.
                    y_2 sendOfflineMessageWork = new y_2
                            .a_2(ECMessageSendOfflineWorker.class)
                            .i(constraints)
                            .h(n3.a_2.LINEAR, 30L, TimeUnit.SECONDS)
                            .a();
                    // Every failed send enqueues under the fixed name "send_offline_reports", with
                    // KEEP applied when that name already exists. It differs from the media name,
                    // so message and media resends stay apart.
                    Q_2.f(getApplicationContext()).e(
                            "send_offline_reports", i_2.KEEP, sendOfflineMessageWork);
                    // Enqueuing comes first, so the resend is scheduled on both the exception path
                    // and the plain path.
                    Exception ex = e.mException;
                    if (ex != null) completer.f(ex);
                    else completer.c(c_2.a_2.a());
                }
            });
            return "ECMessageList.load operation";
        });
    }
}
