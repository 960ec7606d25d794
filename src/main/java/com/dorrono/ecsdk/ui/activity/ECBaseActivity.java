/*
 * Base activity for the SDK screens. It wraps the base context with the SDK's locale, applies the
 * SDK theme, reports each resume and pause to ECUISDK as a running-activity count, and saves the
 * paused activity's class name in preferences. It binds to ECLocationService in onStart and
 * unbinds in onStop, keeping a Messenger to the service while connected, so the link lasts only
 * while the activity is visible. Subclasses must call super in their lifecycle overrides for these
 * steps to run.
 */
package com.dorrono.ecsdk.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.ui.ECUISDK;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.location.ECLocationService;
import com.dorrono.ecsdk.utils.ECLocaleManager;
import com.dorrono.ecsdk.utils.ECLocalizationUtility;
import com.dorrono.ecsdk.utils.ECPreferenceManager;

public class ECBaseActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Intent extra key read in onCreate to fill justRestarted.
     */
    private String RESTARTING_EXTRA = "is_restarting";
    /**
     * Copied from the intent extra on create and cleared in onStop, so it holds only during the
     * first visible period after creation.
     */
    public boolean justRestarted = false;
    /**
     * True between onResume and onPause.
     */
    public boolean isRunning = false;

    // Messenger for communicating with the service.
    Messenger mService = null;
    // flag indicating whether we have called bind on the service.
    private Boolean mIsBound = false;

    @Override
    public void attachBaseContext(Context base) {
        // The locale manager is created lazily from the first base context seen, then shared
        // through ECSDK by every activity.
        if(ECSDK.localeManager == null){
            ECSDK.localeManager = new ECLocaleManager(base);
        }

        // The locale must be applied before super.attachBaseContext, because the base context
        // cannot be replaced after that call.
        base = ECSDK.localeManager.setLocale(base);

        super.attachBaseContext(base);
    }

    ServiceConnection mConnection = new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wrapping the binder lets the activity send messages to the service. It is null until
            // connected and again after a disconnect, so any caller must check it.
            mService = new Messenger(service);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public void doBindService() {
        // Establish a connection with the service.  We use an explicit
        // class name because there is no reason to be able to let other
        // applications replace our component.
        Intent i = new Intent();
        i.setClass(this, ECLocationService.class);
        bindService(i, mConnection, Context.BIND_AUTO_CREATE);
        // Records the bind so that doUnbindService unbinds only once.
        mIsBound = true;
    }

    public void doUnbindService() {
        // This guard stops the onDestroy call from unbinding a second time after onStop already
        // did. Unbinding a connection that is not registered makes Android throw
        // IllegalArgumentException.
        if (mIsBound) {
            // Detach our existing connection.
            if(mConnection!= null) {
                unbindService(mConnection);
                mIsBound = false;
            }
        }
    }

    public void restart(){
        // recreate destroys and rebuilds the activity, which runs attachBaseContext and onCreate
        // again and so reapplies the current locale and theme.
        recreate();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A value of -1 means no custom theme was set. The theme must be set before
        // super.onCreate, so that views inflate with it.
        if(-1 != ECUISDK.getDorronoTheme()) {
            setTheme(ECUISDK.getDorronoTheme());
        } else {
            // applyStyle with force false adds only the attributes the current theme does not
            // already define.
            getTheme().applyStyle(AppResources.style.DorronoTheme,false);
        }

        super.onCreate(savedInstanceState);

        ECLocalizationUtility.resetActivityTitle(this);

        justRestarted = getIntent().getBooleanExtra(RESTARTING_EXTRA, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doUnbindService();
    }

    @Override
    public void onPause() {
        // The count drops before super.onPause and passes no activity, while onResume raises it
        // and passes this.
        ECUISDK.modifyRunningActivityCount(-1, null);
        super.onPause();
        ECPreferenceManager.putString(this, "lastActivity", this.getClass().getName());
        isRunning = false;


    }

    @Override
    public void onResume() {
        super.onResume();

        ECUISDK.modifyRunningActivityCount(1, this);
        isRunning = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        doBindService();
    }

    @Override
    public void onStop() {
        super.onStop();
        doUnbindService();
        justRestarted = false;
    }
}
