package com.dorrono.ecsdk.ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.ECSDKConfig;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECGPSData;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.events.ECAPIEventListEvent;
import com.dorrono.ecsdk.events.ECAPIEventSendEvent;
import com.dorrono.ecsdk.ui.activity.ECMessageDetailActivity;
import com.dorrono.ecsdk.ui.activity.ECMessageListActivity;
import com.dorrono.ecsdk.ui.activity.ECMessageThreadActivity;
import com.dorrono.ecsdk.ui.activity.ECReportActivity;
import com.dorrono.ecsdk.ui.activity.ECThreadListActivity;
import com.dorrono.ecsdk.ui.location.ECLocationHelper;
import com.dorrono.ecsdk.ui.notification.ECNotificationHelper;
import com.dorrono.ecsdk.ui.utility.ECPhoneHelper;
import com.dorrono.ecsdk.utils.ECLocaleManager;
import com.dorrono.ecsdk.utils.ECNotificationUtils;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.utils.ECSDKHelper;
import com.evernote.android.state.StateSaver;
import com.google.android.gms.maps.MapsInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import logging.Logger2;

import org.greenrobot.eventbus.ThreadMode;

import alert.AlertBanner;

/**
 * UI layer over ECSDK. The static helpers act on the most recently constructed instance, and every
 * one except the locale, activity-count and deprecated service wrappers throws a RuntimeException
 * until a constructor has finished.
 */
public class ECUISDK {

    /**
     * -1 until a theme is set through setDorronoTheme or setTheme.
     */
    public int dorronoTheme = -1;
    /**
     * The single instance in use
     */
    private static ECUISDK instance;
    /**
     * Updated only by the "api-state" receiver, true while the last broadcast carried a "states"
     * count above zero.
     */
    public static boolean appRunning;
    /**
     * Updated only by the "api-test-mode" receiver, false when the extra is absent.
     */
    public static boolean inTestMode = false;
    public static boolean inSafetyAlert = false;
    /**
     * How many activities of the sdk are running
     */
    public static int runningActivities;
    /**
     * Set on every modifyRunningActivityCount call, including decrements, so it names the last
     * activity that reported.
     */
    public static Activity currentActivity;
    public static ECMainActivity mainActivity;
    /**
     * stored location services for other classes to use
     */
    public ECLocationHelper mLocationHelper;

    private Application mApplication;

    /***
     * Try to override the default messagelist class with a new one
     */
    public Class messageListClass;

    /***
     * Try to override the default message detail class with a new one
     */
    public Class messageDetailClass;

    /**
     * stored whether the created messages by this user were read by the them
     */
    public boolean areCreatedMessagesRead = true;

    /**
     * Will start the ECSDK locally with an API KEY from root app manifest.
     *
     * @param application - The current application context
     */
    public ECUISDK(Application application) {
        this(application, false);
    }

    /**
     * Will start the ECSDK locally with an API KEY from root app manifest.
     *
     * @param application - The current application context
     * @param inited      - Boolean denoting that the SDK was already inited and initializes the ECUI only.
     */
    public ECUISDK(Application application, boolean inited) {
        mApplication = application;
        // Picks the default screens from a resource flag; setMessageDetailsClass and
        // setMessageListClass can override them afterwards.
        if (application.getResources().getBoolean(R.bool.USE_THREAD_ACTIVITIES)) {
            messageDetailClass = ECMessageThreadActivity.class;
            messageListClass = ECThreadListActivity.class;
        } else {
            messageDetailClass = ECMessageDetailActivity.class;
            messageListClass = ECMessageListActivity.class;
        }

        StateSaver.setEnabledForAllActivitiesAndSupportFragments(application, true);

        Bundle bundle = null;
        // When inited is false the SDK reads its own key. Missing meta-data leaves bundle null, so
        // bundle.getString throws a NullPointerException, which is logged and construction
        // continues without initializing ECSDK.
        if (!inited) {
            try {
                ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                bundle = ai.metaData;

                ECSDK.initialize(bundle.getString("com.dorrono.ApiKey"), application.getString(R.string.PRODUCT), application);

            } catch (PackageManager.NameNotFoundException e) {
                Logger2.log(Log.ERROR, "Failed to load API KEY, NameNotFound: " + e.getMessage());
            } catch (NullPointerException e) {
                Logger2.log(Log.ERROR, "Failed to load API KEY, NullPointer: " + e.getMessage());
            }
        } else if (!ECSDK.isInitialized) {
            throw new RuntimeException("ECSDK Was not initialized. Please be sure to initialized first if you are specifying that it has been initialized");
        }

        //Check for active state and monitor it
        LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Get extra data included in the Intent
                if (intent.hasExtra("states") && intent.getIntExtra("states", 0) > 0) {
                    appRunning = true;
                    inSafetyAlert = true;
                } else {
                    appRunning = false;
                    inSafetyAlert = false;
                }
            }
        }, new IntentFilter("api-state"));

        //Check for test mode and monitor it
        LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Get extra data included in the Intent
                if (intent.hasExtra("test_mode") && intent.getBooleanExtra("test_mode", false)) {
                    inTestMode = true;
                } else {
                    inTestMode = false;
                }
            }
        }, new IntentFilter("api-test-mode"));

        //Register for EventBus
        EventBus.getDefault().register(this);

        //Initialize google maps
        MapsInitializer.initialize(application, MapsInitializer.Renderer.LATEST, null);

        // Assigned last, so static calls made during construction still see the previous instance
        // or null.
        instance = this;
    }

    public static void setDorronoTheme(int dorronoTheme) {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT LOG IN");
        }
        instance.setTheme(dorronoTheme);
    }

    public static int getDorronoTheme() {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT LOG IN");
        }
        return instance.getTheme();
    }

    public static boolean areCreatedMessagesRead() {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT LOG IN");
        }
        return instance.createdMessagesAreRead();
    }

    public static void setAreCreatedMessagesRead(boolean state) {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT LOG IN");
        }
        instance.setCreatedMessagesAreRead(state);
    }

    public int getTheme() {
        return this.dorronoTheme;
    }

    public void setTheme(int theme) {
        this.dorronoTheme = theme;
    }

    public boolean createdMessagesAreRead() {
        return this.areCreatedMessagesRead;
    }

    public void setCreatedMessagesAreRead(boolean state) {
        this.areCreatedMessagesRead = state;
    }

    /**
     * Changes the message detail activity class from default to parameter to better handle later changes to
     * message detail activity
     *
     * @param clazz - The Activity class that will be used for message details
     */
    public static void setMessageDetailsClass(Class clazz) {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT LOG IN");
        }
        instance.messageDetailClass = clazz;
    }

    public static Class getMessageDetailsClass() {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT LOG IN");
        }
        return instance.messageDetailClass;
    }


    public static void setMessageListClass(Class clazz) {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT LOG IN");
        }
        instance.messageListClass = clazz;
    }

    public static Class getMessageListClass() {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT LOG IN");
        }
        return instance.messageListClass;
    }

    /**
     * Sets the base context needed for setting up the local correctly and updating it
     * needs to be called on create in all activities and the base class if used
     *
     * @param context - the context thats needed to attach
     * @return the context with the locale applied
     */
    public static Context getBaseContext(Context context) {
        // Replaces the shared locale manager on every call; onConfigurationChanged reuses
        // whichever manager was stored last.
        ECSDK.localeManager = new ECLocaleManager(context);
        return ECSDK.localeManager.setLocale(context);
    }

    public void onConfigurationChanged(Context context) {
        ECSDK.localeManager.setLocale(context);
    }

    /**
     * Tracks the number of running activities in the library and the current activity
     */
    public static void modifyRunningActivityCount(int amount, Activity activity) {
        // The count is clamped at zero, so extra decrements cannot push it negative: from 0,
        // amount -1 leaves 0, and a following +1 makes it 1.
        currentActivity = activity;
        runningActivities += amount;
        if (runningActivities <= 0) {
            runningActivities = 0;
        }
    }

    public static void login(String loginToken) {
        // Defaults to syncing the event list after login.
        login(loginToken, true);
    }

    /**
     * Will set the login token and fetch the pending events from the server
     *
     * @param loginToken - the login token
     */
    public static void login(String loginToken, Boolean sync) {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT LOG IN");
        }
        if (instance.mApplication != null) {
            // The token is stored before the event list fetch so that the fetch runs for the
            // logged-in user.
            ECSDK.login(instance.mApplication, loginToken);
            ECSDKHelper.getInstance().apiEventList(instance.mApplication, null, sync);
        } else {
            throw new RuntimeException("ECUISDK DOES NOT HAVE ACTIVE APPLICATION YOU CAN NOT LOG IN");
        }
    }

    public static void logout() {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT LOG OUT");
        }
        if (instance.mApplication != null) {
            // Local messages are cleared before ECSDK.logout, while the application context is
            // still attached to the session.
            ECDBLoader.clearAllMessages(instance.mApplication);
            ECSDK.logout(instance.mApplication);
        } else {
            throw new RuntimeException("ECUISDK DOES NOT HAVE ACTIVE APPLICATION YOU CAN NOT LOG OUT");
        }
    }

    public static void startGPS() {
        startGPS(null);
    }

    /**
     * Starts the location updates if your device location services is enabled
     *
     * @param context - optional context to pass for start up
     */
    public static void startGPS(Context context) {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT STOP GPS");
        }
        // The application context is the default; a non-null argument takes precedence.
        Context usableContext = instance.mApplication.getApplicationContext();
        if (context != null) {
            usableContext = context;
        }
        if (usableContext != null) {
            // The first call only obtains the helper; later calls restart the existing one through
            // start(), which is how GPS resumes after stopGPS.
            if (instance.mLocationHelper == null) {
                instance.mLocationHelper = ECLocationHelper.getInstance(usableContext);
            } else {
                instance.mLocationHelper.start();
            }
        } else {
            throw new RuntimeException("ECUISDK MISSING CONTEXT TO START GPS.");
        }
    }

    /**
     * Stops the library from updating the location of the user at any time. It must be restarted by
     * calling startGps again.
     */
    public static void stopGPS() {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT STOP GPS");
        }
        // Closing keeps the helper object, so a later startGPS goes through start() rather than
        // getInstance.
        if (instance.mLocationHelper != null) {
            instance.mLocationHelper.close();
        }
    }

    public static ECGPSData getGPSData() {
        return getGPSData(null);
    }

    /**
     * Returns the GPS data of the location helper, starting it if needed
     *
     * @param context - the optional context is passed in
     * @return the current GPS data
     */
    public static ECGPSData getGPSData(Context context) {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT GET GPS");
        }
        // Falls back to the application itself here, whereas startGPS falls back to its
        // application context.
        Context usableContext = instance.mApplication;
        if (context != null) {
            usableContext = context;
        }

        // Only starts the helper when none exists yet; a helper closed by stopGPS is read as is.
        if (instance.mLocationHelper == null) {
            startGPS(usableContext);
        }

        return instance.mLocationHelper.getGpsData();
    }

    public static Location getGPSLocation() {
        return getGPSLocation(null);
    }

    /**
     * This method will return the raw location data from the location service
     *
     * @param context - the optional context is passed in
     * @return the last known location
     */
    public static Location getGPSLocation(Context context) {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT GET GPS LOCATION");
        }

        if (instance.mLocationHelper == null) {
            startGPS(context);
        }

        // Returns the helper's stored location, which may be stale or null if no fix has arrived.
        return instance.mLocationHelper.mLocation;
    }


    public static Boolean hasGPSData() {
        return hasGPSData(null);
    }

    /**
     * Checks whether the location helper can get a location, starting it if needed
     *
     * @return whether a location can be obtained
     */
    public static Boolean hasGPSData(Context context) {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT CHECK GPS");
        }


        if (instance.mLocationHelper == null) {
            startGPS(context);
        }
        // Boxed Boolean to match the public signature; the value comes from the helper's
        // canGetLocation field.
        return instance.mLocationHelper.canGetLocation;
    }

    /**
     * Starts the message sender service
     */
    @Deprecated
    public static void startMessageSenderService() {
        startMessageSenderService(false);
    }

    /**
     * Starts the message sender service
     *
     * @param waitToFetch - passed on to the ECSDK message sender service
     */
    @Deprecated
    public static void startMessageSenderService(Boolean waitToFetch) {
        ECSDK.startMessageSenderService(waitToFetch);
    }

    /**
     * Ends the message sender service
     */
    @Deprecated
    public static void endMessageSenderService() {
        ECSDK.endMessageSenderService();
    }

    /**
     * Starts the media sender service
     */
    @Deprecated
    public static void startMediaSenderService() {
        ECSDK.startMediaSenderService();
    }

    /**
     * Ends the media sender service
     */
    @Deprecated
    public static void endMediaSenderService() {
        ECSDK.endMediaSenderService();
    }

    /**
     * Build the message to show to the user
     **/
    public String buildReportSentMessage(Context context, boolean success) {
        String phone = buildReportSentPhone(context, success);
        String prompt = context.getString(R.string.sent_report_alert_successfully);

        ECOrganizationData org = ECOrganizationHelper.getActiveOrg(context);
        if (success) {
            if (org != null) {
                // On success the default prompt gets the phone number appended, but a non-null org
                // success message replaces the whole text, number included.
                prompt = prompt + phone;
                if (org.eventSuccessMessage != null) {
                    prompt = org.eventSuccessMessage;
                }
            } else {
                prompt = prompt + phone;
            }
        } else {
            // Failure text is read from the stored application rather than the given context.
            prompt = this.mApplication.getString(R.string.error_report_alert_message_send_failed);
            if (org != null) {
                // When eventErrorNumber is set, phone already holds that number from
                // buildReportSentPhone, so both branches append the same value.
                prompt = prompt + (org.eventErrorNumber != null ? org.eventErrorNumber : phone);
                if (org.eventErrorMessage != null) {
                    prompt = org.eventErrorMessage;
                }
            } else {
                prompt = prompt + phone;
            }
        }
        return prompt;
    }

    /**
     * Get the phone number that a user should call in case of failure or success on event,
     * organization phone number takes precedence over others
     **/
    public String buildReportSentPhone(Context context, boolean success) {
        // Precedence: the active org's success or error number, otherwise the
        // EMERGENCY_CALL_NUMBER resource.
        String phone = context.getString(R.string.EMERGENCY_CALL_NUMBER);

        ECOrganizationData org = ECOrganizationHelper.getActiveOrg(context);
        if (success) {
            if (org != null) {
                if (org.eventSuccessNumber != null) {
                    phone = org.eventSuccessNumber;
                }
            }
        } else {
            phone = this.mApplication.getString(R.string.EMERGENCY_CALL_NUMBER);
            if (org != null) {
                if (org.eventErrorNumber != null) {
                    phone = org.eventErrorNumber;
                }
            }
        }
        return phone;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ECAPIEventSendEvent location) {
        // Nothing is shown while no SDK activity has reported itself as current.
        if (currentActivity != null) {
            // Don't alert if disabled by pref
            if (mApplication.getResources().getBoolean(R.bool.disable_report_success_message)) {
                return;
            }
            // Do not show if currently in a message detail if enabled by pref
            if (currentActivity.getClass() == getMessageDetailsClass() && mApplication.getResources().getBoolean(R.bool.USE_THREAD_ACTIVITIES)) {
                return;
            }

            Activity activity = currentActivity;
            if (activity instanceof ECReportActivity && mainActivity != null) {
                // Show on the main activity instead of the report screen
                activity = mainActivity;
            }

            // A null event or one without an error counts as success in both builders.
            final String onComplete = buildReportSentMessage(mApplication, location == null || location.error == null);
            final String phone = buildReportSentPhone(mApplication, location == null || location.error == null);
            int colorid = R.color.ec_c_report_prompt_success;
            // Failures stay on screen longer, 10000 instead of 7000, and use the failure color.
            int showTime = 7000;
            if (location != null && location.error != null) {
                Logger2.log(Log.ERROR, location.error.errorMessage);
                colorid = R.color.ec_c_report_prompt_failure;
                showTime = 10000;
            }
            // Formatted once here and captured for the click handler.
            final String fphone = ECPhoneHelper.formatNumber(phone);
            AlertBanner.create(activity).setText(onComplete).setBackgroundColorRes(colorid).setIcon(R.drawable.ic_jump_phone).setDuration(showTime).enableSwipeToDismiss().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offer to call from whichever activity is current when the alert is tapped
                    Activity clickActivity = ECUISDK.currentActivity;
                    if (clickActivity != null) {
                        ECPhoneHelper.showCallPrompt(clickActivity, fphone, 2);
                    }
                    AlertBanner.hideCurrent();
                }
            }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ECAPIEventListEvent location) {
        // Empty or null message lists are ignored entirely.
        if (location != null && location.messages != null && !location.messages.isEmpty()) {
            boolean playSound = false;
            boolean sentNotification = false;
            // sentNotification here means the current screen already shows the new messages, so no
            // system notification is created.
            if (currentActivity != null) {
                // While the message list screen is open every message counts as shown.
                if (currentActivity.getClass().equals(getMessageListClass())) {
                    sentNotification = true;
                } else if (currentActivity instanceof ECMessageThreadActivity) {
                    // Save messages of the open thread without showing a notification for them
                    ECMessageThreadActivity ecMessageThreadActivity = ((ECMessageThreadActivity) currentActivity);
                    String thread = ecMessageThreadActivity.getMThread();
                    ECEventBaseData originalEvent = ecMessageThreadActivity.getMEvent();
                    // Fall back to the thread of the shown event
                    if (thread == null && originalEvent != null) {
                        thread = originalEvent.thread;
                    }
                    List<ECEventBaseData> messagesShow = new ArrayList<>();
                    // Filter messages to only current thread
                    for (ECEventBaseData baseData : location.messages) {
                        if (Objects.equals(baseData.thread, thread)) {
                            // Only messages of the open thread are marked as not notifying;
                            // messages from other threads keep their flag and can still trigger
                            // the sound below.
                            baseData.showNotification = false;
                            messagesShow.add(baseData);
                            // Stays false when no message belongs to the open thread, so a
                            // notification is created for the whole list instead.
                            sentNotification = true;
                        }
                    }

                    // Saved with showNotification cleared so the open thread can pick them up
                    // without a notification.
                    ECDBLoader.getInstance(mApplication.getApplicationContext())
                            .saveMessages(messagesShow, false, false, false);

                }
            }
            // Don't show notification if current screen showing updates
            if (!sentNotification) {
                if (!location.messages.isEmpty() && ECNotificationHelper.getInstance() != null) {
                    // A configuration switch can suppress the notification even when a helper
                    // exists.
                    if(ECSDKConfig.getShowNotifications()) {
                        ECNotificationHelper.getInstance().createNotificationForEvent(mApplication.getApplicationContext(), location.messages);
                    }
                } else if (ECNotificationHelper.getInstance() == null) {
                    Logger2.debug("Notification helper is null");
                }
            }
            // Checks list for events that should play a sound
            else if (!location.messages.isEmpty()) {
                // Play sound if any event outside statuses 7, 6 and 4 is showing a notification
                for (ECEventBaseData event : location.messages) {
                    // Example: a list holding one status 7 message and one status 3 message that
                    // still shows a notification plays the sound; a list holding only statuses 7,
                    // 6 and 4 stays silent.
                    if (event.status != 7 && event.status != 6 && event.status != 4 && event.showNotification) {
                        playSound = true;
                        break;
                    }
                }
                if (playSound && sentNotification) {
                    ECNotificationUtils.getInstance().playNotificationSound(mApplication.getApplicationContext());
                }
            }
        }
    }
}
