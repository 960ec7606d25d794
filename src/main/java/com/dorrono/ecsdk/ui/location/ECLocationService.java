/*
 * Drives GPS through ECUISDK from the service lifecycle: onCreate sets ECUISDK.appRunning and
 * starts GPS, and each bind and start command starts it again. A receiver registered in onCreate
 * switches GPS with the screen state. onDestroy undoes onCreate by stopping GPS, removing the
 * receiver and clearing the running flag.
 */
package com.dorrono.ecsdk.ui.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;
import android.os.Handler;
import android.os.Messenger;

import com.dorrono.ecsdk.ui.ECUISDK;

import timber.log.Timber;

/**
 * Keeps GPS running while the service is alive; GPS is stopped while the screen is off.
 */
public class ECLocationService extends Service {

    private BroadcastReceiver screenoffReceiver;
    private Messenger messenger;


    @Override
    public IBinder onBind(Intent intent) {
        ECUISDK.startGPS();
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        // Messages from bound clients are handled on the main thread, and this messenger's binder
        // is what onBind returns.
        messenger = new Messenger (new IncomingHandler(Looper.getMainLooper()));
        ECUISDK.appRunning = true;

        ECUISDK.startGPS();

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // Screen on and off broadcasts reach only receivers registered at runtime, which is why
        // this receiver is created here.
        screenoffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    ECUISDK.stopGPS();
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    ECUISDK.startGPS();
                }
            }
        };

        registerReceiver(screenoffReceiver, filter);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("Received start id " + startId + ": " + intent);
        ECUISDK.startGPS();
        // Asks the system to recreate the service after it is killed; the new onStartCommand call
        // then restarts GPS.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        messenger = null;
        ECUISDK.stopGPS();
        // Pairs with the registration in onCreate, so the receiver is removed before the service
        // goes away.
        unregisterReceiver(screenoffReceiver);
        ECUISDK.appRunning = false;
        super.onDestroy();
    }

    /**
     * Receives the messages of the screens bound to the service. They send none the service acts
     * on: binding alone keeps the location updates running.
     */
    static class IncomingHandler extends Handler {
        IncomingHandler(Looper looper) {
            super(looper);
        }
    }
}
