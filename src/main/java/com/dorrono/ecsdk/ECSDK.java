package com.dorrono.ecsdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import org.greenrobot.eventbus.Subscribe;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.client.ECRegister;
import com.dorrono.ecsdk.api.client.ECUpdate;
import com.dorrono.ecsdk.api.event.ECList;
import com.dorrono.ecsdk.api.event.ECSend;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECUserData;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.api.model.organization.ECTopicData;
import com.dorrono.ecsdk.api.organization.ECJoin;
import com.dorrono.ecsdk.api.organization.ECLeave;
import com.dorrono.ecsdk.api.organization.activation.ECRemove;
import com.dorrono.ecsdk.api.organization.activation.ECResend;
import com.dorrono.ecsdk.api.organization.topic.ECSubscribe;
import com.dorrono.ecsdk.api.organization.topic.ECUnsubscribe;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.database.ECDatabase;
import com.dorrono.ecsdk.events.ECAPIEventSendEvent;
import com.dorrono.ecsdk.utils.ECDebugTree;
import com.dorrono.ecsdk.utils.ECFileLoggingTree;
import com.dorrono.ecsdk.utils.ECLocaleManager;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.utils.ECPreferenceManager;
import com.dorrono.ecsdk.utils.ECSDKConstants;
import com.dorrono.ecsdk.workers.ECMediaSendWorker;
import com.dorrono.ecsdk.workers.ECMessageSendWorker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import androidx.work.WorkManager;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;

import org.greenrobot.eventbus.ThreadMode;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Class for SDK initialization and processes tasks and micro services not tied to a ui.
 * This class is a singleton class initiated automatically upon sdk initialized.
 */
public class ECSDK implements LifecycleObserver {

    /**
     * Set true only as the last step of initialize, so it stays false if any earlier step throws.
     * Nothing in this class sets it back to false, not even logout.
     */
    public static boolean isInitialized = false;
    private boolean inBackground = false;

    public static final int API_RESULT_ERROR = 200;
    public static final String API_TEST_MODE_BROADCAST = "api-test-mode";
    public static final String API_STATE_BROADCAST = "api-state";
    public static final String API_PROMPT_BROADCAST = "api-prompt";

    private static ECSDK instance;
    private Application mApplication;
    private DefaultLifecycleObserver mLifecycleObserver;

    public static final String apiHost = "https://service.vendor.example/";
    public static final String apiDevHost = "https://service-dev.vendor.example/";
    public static final String poiHost = "https://places.vendor.example/";
    public static final String poiDevHost = "https://places-dev.vendor.example/";
    public static final String taskHost = "https://jobs.vendor.example/";
    public static final String taskDevHost = "https://jobs-dev.vendor.example/";
    public static final String sdkVersion = "2.2.5";
    public static final String apiVersion = "2.0";
    public static ECLocaleManager localeManager;


    public ECSDK(Application application) {
        mApplication = application;

        // Tracks foreground/background state and runs pending work when the app comes to the foreground.
        DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner activity) {
                DefaultLifecycleObserver.super.onStart(activity);
                // The foreground flag is cleared first, so any work the following checks start
                // already sees isInBackground() as false.
                setInBackground(ECSDK.this, false);
                doSendingMessageChecks(getApplication(ECSDK.this));
                // Expired messages are deleted after the send checks have counted and queued
                // pending items.
                ECDBLoader.getInstance(getApplication(ECSDK.this)).deleteExpiredMessages();

                // Old-message cleanup runs on every return to the foreground, but only once the
                // auto-delete prompt has been shown.
                shouldRemoveOldMessages();
            }

            @Override
            public void onStop(LifecycleOwner activity) {
                DefaultLifecycleObserver.super.onStop(activity);
                // Only the flag changes when the app goes to the background. No queued work is
                // cancelled.
                setInBackground(ECSDK.this, true);
            }
        };

        // The observer is kept so initialize can remove it when this instance is replaced.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
        mLifecycleObserver = observer;
    }

    /**
     * Without an instance the SDK reports itself as in the background.
     */
    public static boolean isInBackground() {
        if (instance == null) {
            return true;
        }

        return instance.inBackground;
    }

    /**
     * Initialization method for ECSDK. This method will initialize integration with ECSDK.
     *
     * @param apiKey      String api key of client application.
     * @param tokenPrefix String global text that will be prefixed to each key value for shared JSON Preferences stored by the ECSDK.
     * @param application Application class of client application.
     */
    public static void initialize(String apiKey, String tokenPrefix, Application application) {
        // The instance is replaced on every call, and the earlier instance's lifecycle observer and
        // event bus registration are removed first.
        if (instance != null && instance.mLifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(instance.mLifecycleObserver);
        }
        if (instance != null && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(instance)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(instance);
        }
        instance = new ECSDK(application);
        setApiKey(apiKey);
        // This runs before any preference read below, since the tokenPrefix doc says stored keys
        // depend on it.
        ECSDKConfig.setProduct(tokenPrefix);

        try {
            org.greenrobot.eventbus.EventBus.builder().logNoSubscriberMessages(false).installDefaultEventBus();
        } catch (org.greenrobot.eventbus.EventBusException e) {
            // The default bus already exists, so it is used as it is.
        }
        // A null default means no stored override, and enableDebugAPI and enableDebugTask then
        // keep their current dev URL.
        String prefDevApiUrl = ECPreferenceManager.getString(application.getApplicationContext(), "DEV_API_URL", null);
        String prefDevTaskUrl = ECPreferenceManager.getString(application.getApplicationContext(), "DEV_TASK_URL", null);

        // A stored flag wins over the ECSDKConfig default. The default applies only when the key
        // was never written.
        boolean prefUseDevApi = ECPreferenceManager.getBoolean(application.getApplicationContext(), "USE_DEV_API", ECSDKConfig.getUseDevApi());
        enableDebugAPI(prefUseDevApi, prefDevApiUrl, application.getApplicationContext());

        boolean prefUseDevTask = ECPreferenceManager.getBoolean(application.getApplicationContext(), "USE_DEV_TASK", ECSDKConfig.getUseDevTask());
        enableDebugTask(prefUseDevTask, prefDevTaskUrl, application.getApplicationContext());

        // enableDebugMode writes the flag back to preferences, so the resolved value is persisted
        // on every start.
        boolean prefDebug = ECPreferenceManager.getBoolean(application.getApplicationContext(), "IS_DEBUG", ECSDKConfig.getIsDebug());
        enableDebugMode(prefDebug, application.getApplicationContext());

        Timber.d("Starting ECSDK");

        org.greenrobot.eventbus.EventBus.getDefault().register(instance);

        // If a step above throws, instance has already been replaced but this flag stays false.
        isInitialized = true;
    }

    /**
     * Enables the SDK internal logging.
     */
    public static void enableLogging() {
        Timber.plant(new ECDebugTree());
        Timber.plant(new ECFileLoggingTree());
    }

    /**
     * Sets the api stage to dev mode or default
     *
     * @param isEnabled whether the dev api is used
     * @param devUrl    custom dev url. It will overwrite default url; an empty value restores the default
     * @param context   Android Context
     */
    public static void enableDebugAPI(boolean isEnabled, String devUrl, Context context) {
        ECSDKConfig.enableDevApi(isEnabled, context);
        // A null URL leaves both the dev URL and the stored preference as they are. An empty
        // string restores apiDevHost and deletes the stored key. Any other value is used and
        // stored, so the next initialize restores it.
        if (devUrl != null) {
            if (devUrl.isEmpty()) {
                ECSDKConfig.DEV_API_URL = apiDevHost;
                ECPreferenceManager.remove(context, "DEV_API_URL");
            } else {
                ECSDKConfig.DEV_API_URL = devUrl;
                ECPreferenceManager.putString(context, "DEV_API_URL", devUrl);
            }
        }
    }

    /**
     * Stores the debug flag and enables logging when it is set.
     *
     * @param isEnabled whether debug mode is on
     * @param context   Android Context
     */
    public static void enableDebugMode(boolean isEnabled, Context context) {
        ECSDKConfig.IS_DEBUG = isEnabled;
        ECPreferenceManager.putBoolean(context, "IS_DEBUG", isEnabled);

        // Passing false only stores the flag. Nothing here turns logging off. Each call with true
        // runs enableLogging again.
        if (isEnabled) {
            enableLogging();
        }
    }

    /**
     * Sets the poi stage to dev mode or default
     *
     * @param isEnabled whether the dev poi service is used
     * @param devUrl    custom dev url. It will overwrite default url; an empty value restores the default
     * @param context   Android Context
     */
    public static void enableDebugPoi(boolean isEnabled, String devUrl, Context context) {
        // initialize never calls this method, so POI dev settings are applied only when a caller
        // invokes it.
        ECSDKConfig.enableDevPoi(isEnabled, context);
        // Same null, empty and value rules as enableDebugAPI, with poiDevHost as the fallback.
        if (devUrl != null) {
            if (devUrl.isEmpty()) {
                ECSDKConfig.DEV_POI_URL = poiDevHost;
                ECPreferenceManager.remove(context, "DEV_POI_URL");
            } else {
                ECSDKConfig.DEV_POI_URL = devUrl;
                ECPreferenceManager.putString(context, "DEV_POI_URL", devUrl);
            }
        }
    }

    /**
     * Sets the task stage to dev mode or default
     *
     * @param isEnabled whether the dev task service is used
     * @param devUrl    custom dev url. It will overwrite default url; an empty value restores the default
     * @param context   Android Context
     */
    public static void enableDebugTask(boolean isEnabled, String devUrl, Context context) {
        ECSDKConfig.enableDevTask(isEnabled, context);
        // Same null, empty and value rules as enableDebugAPI, with taskDevHost as the fallback.
        if (devUrl != null) {
            if (devUrl.isEmpty()) {
                ECSDKConfig.DEV_TASK_URL = taskDevHost;
                ECPreferenceManager.remove(context, "DEV_TASK_URL");
            } else {
                ECSDKConfig.DEV_TASK_URL = devUrl;
                ECPreferenceManager.putString(context, "DEV_TASK_URL", devUrl);
            }
        }
    }

    /**
     * Helper method for the ECSDK module that facilitates getting the current application instance.
     *
     * @param ecsdkInstance ECSDK object sdk instance.
     * @return Application instance making use of the sdk.
     */
    public static Application getApplication(ECSDK ecsdkInstance) {
        // These static helpers take the instance explicitly so the anonymous observer can reach
        // private fields. A null argument throws NullPointerException.
        return ecsdkInstance.mApplication;
    }

    /**
     * Helper method for the ECSDK module that sets the background status of the given sdk instance.
     *
     * @param ecsdkInstance ECSDK object sdk instance.
     * @param inBackground  boolean status.
     */
    public static void setInBackground(ECSDK ecsdkInstance, boolean inBackground) {
        ecsdkInstance.inBackground = inBackground;
    }

    /**
     * Helper method for the ECSDK module that checks to see if there are any messages that you currently have ready to send.
     *
     * @param context Android Context for your application.
     */
    public void doSendingMessageChecks(Context context) {
        // The resets run here, before the counts are read, so the decision to start each worker
        // uses the state after the reset (ECDBLoader's resets would only be queued on its thread).
        ECDatabase.resetUnsentMessages(context);
        ECDatabase.resetUnsentMedia(context);

        // Each worker is started only when its own count is above zero. The message and media
        // queues are checked independently.
        if (ECDBLoader.getInstance(context).getUnSentCreatedMessagesCount() > 0) {
            startMessageSenderService();
        }

        if (ECDBLoader.getInstance(context).getUnSentMediaCount() > 0) {
            startMediaSenderService();
        }
    }

    /**
     * Helper method for the ECSDK module that returns the user's token stored in the shared prefs.
     *
     * @param context Android Context for your application.
     */
    public static String getClientToken(Context context) {
        return ECPreferenceManager.getString(context, "token", null);
    }

    /**
     * Helper method for the ECSDK module called when message sending started by {@link #startMessageSenderService(Boolean)} has finished; it then starts the media sender.
     */
    public static void endMessageSenderService() {
        // These checks throw rather than silently doing nothing, so calls that arrive before
        // initialize fail loudly.
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT END MESSAGE SENDING");
        }

        if (instance.mApplication == null) {
            throw new RuntimeException("ECUISDK DOES NOT HAVE ACTIVE APPLICATION FOR ENDING MESSAGE SENDING");
        }

        Timber.d("Stopping Sending Service");
        // Media upload is chained after message sending. startMediaSenderService returns early
        // when no media is pending.
        startMediaSenderService();
    }

    /**
     * Helper method for the ECSDK module that starts the active instance of the SendMessageWorker which immediately sends the outbound messages to our servers.
     */
    public static void startMessageSenderService() {
        startMessageSenderService(false);
    }

    /**
     * Helper method for the ECSDK module called when media sending started by {@link #startMediaSenderService()} has finished; it only logs.
     */
    public static void endMediaSenderService() {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT END MEDIA SENDING");
        }

        if (instance.mApplication == null) {
            throw new RuntimeException("ECUISDK DOES NOT HAVE ACTIVE APPLICATION FOR END MEDIA SENDING");
        }
        Timber.d("Stopping Media Service");
    }

    /**
     * Helper method for the ECSDK module that starts the active instance of the SendMediaWorker which immediately sends the outbound media to our servers.
     */
    public static void startMediaSenderService() {
        if (instance == null) {
            throw new RuntimeException("ECUISDK HAS NOT BEEN INITIALIZED YET AND CAN NOT START MEDIA SENDING");
        }

        if (instance.mApplication == null) {
            throw new RuntimeException("ECUISDK DOES NOT HAVE ACTIVE APPLICATION FOR START MEDIA SENDING");
        }

        // The count is read on the calling thread. When reached from onEvent, that is the main
        // thread.
        int unSentMedia = ECDBLoader.getInstance(instance.mApplication).getUnSentMediaCount();

        // A count of zero or less enqueues nothing, so the previously queued media work is left as
        // it is.
        if (unSentMedia <= 0) {
            Timber.d("No Media to send");
            return;
        }
        Timber.d("Starting Sending Media Service");


        // No requirement is added to this builder, so any condition on when the work runs has to
        // be set here.
        Constraints constraints = new Constraints.Builder()
                .build();

        // Linear backoff starting at 30 seconds: the first retry waits 30 s, the second 60 s, the
        // third 90 s.
        OneTimeWorkRequest sendMediaWorker = new OneTimeWorkRequest.Builder(ECMediaSendWorker.class)
                .setConstraints(constraints)
                .setBackoffCriteria(androidx.work.BackoffPolicy.LINEAR, 30L, TimeUnit.SECONDS)
                .build();
        // The fixed name "send_media" with KEEP makes repeated calls target the same unique work,
        // kept separate from "send_reports".
        WorkManager.getInstance(instance.mApplication.getApplicationContext())
                .enqueueUniqueWork("send_media", androidx.work.ExistingWorkPolicy.KEEP, sendMediaWorker);
    }

    /**
     * Helper method for the ECSDK module that starts the active instance of the SendMessageWorker which sends the outbound messages to our servers.
     *
     * @param immediate not used; the work is always enqueued with a linear backoff.
     */
    public static void startMessageSenderService(Boolean immediate) {
        if (instance == null) {
            throw new RuntimeException("ECSDK HAS NOT BEEN INITIALIZED YET AND CAN NOT START MESSAGE SENDING");
        }

        if (instance.mApplication == null) {
            throw new RuntimeException("ECSDK DOES NOT HAVE ACTIVE APPLICATION FOR STARTING MESSAGE SENDING");
        }

        Constraints constraints = new Constraints.Builder()
                .build();

        // Unlike the media path, no pending count is checked before enqueuing. Same 30-second
        // linear backoff.
        OneTimeWorkRequest sendMessageWorker = new OneTimeWorkRequest.Builder(ECMessageSendWorker.class)
                .setConstraints(constraints)
                .setBackoffCriteria(androidx.work.BackoffPolicy.LINEAR, 30L, TimeUnit.SECONDS)
                .build();
        // Message work uses the unique name "send_reports", which must not be reused by the media
        // worker.
        WorkManager.getInstance(instance.mApplication.getApplicationContext())
                .enqueueUniqueWork("send_reports", androidx.work.ExistingWorkPolicy.KEEP, sendMessageWorker);
    }

    /**
     * Stores the client token and switches device id generation to a UUID.
     *
     * @param context Android Context for your application.
     * @param token   client token to store.
     */
    public static void login(Context context, String token) {
        // The UUID device-id flag is switched on before the token is stored. logout does not
        // switch it back.
        ECSDKConfig.setUseUUIDForDeviceId(true);
        ECPreferenceManager.putString(context, "token", token);
    }

    /**
     * Logs out currently login user and clears previous data
     *
     * @param context Android Context for your application.
     */
    public static void logout(Context context) {
        // Only the device-id override and stored preferences are cleared. In-memory ECSDKConfig
        // fields such as API_KEY, IS_DEBUG and the dev URLs keep their values.
        ECSDKConfig.setOverrideDeviceId(null);
        ECPreferenceManager.removeAllPreferences(context);
        ECOrganizationHelper.clearSelectedOrgsList(context);
    }

    /**
     * This method will uploaded an user provided media to the API to be stored and can be retrieved at a later time.
     */
    public static void uploadUserMedia(Context activityContext, ECAPIListener<ECMediaData> listener, ECClientData clientData, ECMediaData mediaData) {
        // The request object is not kept, so the listener is the caller's only way to receive the
        // result. This ECSend is the client media class, a different class from the event media
        // ECSend below.
        new com.dorrono.ecsdk.api.client.media.ECSend(activityContext, listener, clientData, mediaData);
    }

    /**
     * This method will uploaded an user provided media to be associated with one or more events located in the local database or the API.
     */
    public static void uploadMedia(Context activityContext, ECAPIListener<ECMediaData> listener, ECClientData clientData, ECMediaData eventMedia) {
        new com.dorrono.ecsdk.api.event.media.ECSend(activityContext, listener, clientData, eventMedia);
    }

    /**
     * RemoveActivation method is used to remove activations to any available organization if the organization was previously activated by the current client.
     *
     * @param activityContext Activity Context.
     * @param listener        ECAPIListener receiving the response.
     * @param clientData      ECClientData object for current client that will has a valid token returned from activation.
     * @param organization    ECOrganizationData that will represent the service that you want to remove activation.
     */
    public static void removeActivation(Context activityContext, ECAPIListener<JsonObject> listener, ECClientData clientData, ECOrganizationData organization) {
        new ECRemove(activityContext, listener, clientData, organization);
    }

    /**
     * ResendActivation method can be used to resend a current activation token back to the client.
     *
     * @param activityContext Activity Context.
     * @param listener        ECAPIListener receiving the response.
     * @param clientData      ECClientData object for current client that will has a valid token returned from activation.
     * @param organization    ECOrganizationData that will represent the service that you want to resend activation.
     */
    public static void resendActivation(Context activityContext, ECAPIListener<JsonObject> listener, ECClientData clientData, ECOrganizationData organization) {
        new ECResend(activityContext, listener, clientData, organization);
    }

    /**
     * This method subscribes the user to the broadcast of messages and specified topics of a given service.
     *
     * @param activityContext Activity Context.
     * @param listener        ECAPIListener receiving the response to know if subscription was successful or not.
     * @param clientData      ECClientData object for current client that will has an updated topic preferences.
     * @param eventSource     ECOrganizationData that represents the service that the events are being sent from.
     * @param topics          List({@link ECTopicData}) that represents the topics that the given subscription will framework.
     */
    public static void subscribeToTopics(Context activityContext, ECAPIListener<JsonObject> listener, ECClientData clientData, ECOrganizationData eventSource, List<ECTopicData> topics) {
        new ECSubscribe(activityContext, listener, clientData, eventSource, topics);
    }

    /**
     * This method removes the user from the broadcast of messages and specified topics of a given service.
     *
     * @param activityContext Activity Context.
     * @param listener        ECAPIListener receiving the response to know if un-subscription was successful or not.
     * @param clientData      ECClientData object for current client that will has an updated topic preferences.
     * @param eventSource     ECOrganizationData that represents the service that the events are being sent from.
     * @param topics          List({@link ECTopicData}) that represents the topics that the given subscription will no longer framework.
     */
    public static void unsubscribeToTopics(Context activityContext, ECAPIListener<JsonObject> listener, ECClientData clientData, ECOrganizationData eventSource, List<ECTopicData> topics) {
        new ECUnsubscribe(activityContext, listener, clientData, eventSource, topics);
    }

    /**
     * This method sends event of type ECEventBaseData to take place of the join organization process
     *
     * @param activityContext   Activity Context.
     * @param listener          ECAPIListener receiving the join result.
     * @param clientData        ECClientData object for current client.
     * @param organizationsList List({@link ECOrganizationData}) that represents the services to join.
     */
    public static void joinOrganizations(Context activityContext, ECAPIListener<JsonArray> listener, ECClientData clientData, List<ECOrganizationData> organizationsList) {
        new ECJoin(activityContext, listener, clientData, organizationsList);
    }

    /**
     * This method sends event of type ECEventBaseData to take place of the leave organization process
     *
     * @param activityContext   Activity Context.
     * @param listener          ECAPIListener of Boolean type to know if event report was successful or not.
     * @param clientData        ECClientData object for current client.
     * @param organizationsList List({@link ECOrganizationData}) that represents the services to leave.
     */
    public static void leaveOrganizations(Context activityContext, ECAPIListener<Boolean> listener, ECClientData clientData, List<ECOrganizationData> organizationsList) {
        new ECLeave(activityContext, listener, clientData, organizationsList);
    }

    /**
     * This method sends event reports to be queued to be processed and sent back to recipients that associated with the service and defined by the DTO settings of each {@link ECEventBaseData} object passed in the method call.
     *
     * @param activityContext Activity Context.
     * @param listener        ECAPIListener of List type containing {@link ECEventBaseData} to get the an updated list of reported objects from the listener when result is called back.
     * @param clientData      ECClientData object for current client.
     * @param events          List<ECEventBaseData> to be converted to reported events.
     */
    public static void sendEvents(Context activityContext, ECAPIListener<List<ECEventBaseData>> listener, ECClientData clientData, List<ECEventBaseData> events) {
        // sendEvents and trigger build the same ECSend. Only the parameter order differs: trigger
        // takes events before clientData.
        new ECSend(activityContext, listener, clientData, events);
    }

    /**
     * This method triggers defined event reports to be queued to be processed and sent back to recipients that associated with the service and defined by the DTO settings of each {@link ECEventBaseData} object passed in the method call.
     *
     * @param activityContext Activity Context.
     * @param listener        ECAPIListener of List type containing {@link ECEventBaseData} to get the an updated list of reported objects from the listener when result is called back.
     * @param clientData      ECClientData object for current client.
     * @param events          List<ECEventBaseData> that will be processed using the DTO data associated with each event object that you passed in the method.
     */
    public static void trigger(Context activityContext, ECAPIListener<List<ECEventBaseData>> listener, List<ECEventBaseData> events, ECClientData clientData) {
        // Events and clientData are swapped relative to the signature, to match ECSend's argument
        // order.
        new ECSend(activityContext, listener, clientData, events);
    }

    /**
     * This method fetches all organizations for the device ID
     *
     * @param listener   ECAPIListener of Map type containing Lists of services to get a dictionary of organizations grouped by type.
     */
    public static void listOrganizations(Context activityContext, ECAPIListener<Map<String, List<ECOrganizationData>>> listener, ECClientData clientData) {
        // Public services are excluded by default.
        listOrganizations(activityContext, listener, clientData, false);
    }

    /**
     * This method fetches all organizations for the device ID
     *
     * @param listener   ECAPIListener of Map type containing Lists of services to get a dictionary of organizations grouped by type.
     */
    public static void listOrganizations(Context activityContext, ECAPIListener<Map<String, List<ECOrganizationData>>> listener, ECClientData clientData, Boolean loadPublicServices) {
        // The Boolean is passed through as is, so a null value reaches the organization ECList
        // unchanged.
        new com.dorrono.ecsdk.api.organization.ECList(activityContext, listener, clientData, loadPublicServices);
    }

    /**
     * This method fetches all topics for the given organization
     *
     * @param listener   ECAPIListener of Map type containing Lists of services to get a dictionary of Topics grouped by organization.
     */
    public static void listTopics(Context activityContext, ECAPIListener<Map<String, List<ECTopicData>>> listener, ECClientData clientData, List<ECOrganizationData> organizations) {
        new com.dorrono.ecsdk.api.organization.topic.ECList(activityContext, listener, clientData, organizations);
    }

    /**
     * This method sends event reports for the given date interval to check for new messages.
     *
     * @param activityContext Activity Context.
     * @param listener        ECAPIListener of List type containing {@link ECEventBaseData} to get the list of events that are new for the current user.
     * @param clientData      ECClientData object for current client.
     * @param lastPageDate    Date used to signal the source point of the oldest message to fetch.
     */
    public static void listEvents(Context activityContext, ECAPIListener<List<ECEventBaseData>> listener, ECClientData clientData, Date lastPageDate, Boolean includeTools) {
        new ECList(activityContext, listener, clientData, lastPageDate, includeTools);
    }

    /**
     * This method updates the clientData and fetches unique group configurations for a site that includes all subscriber groups from sites that each each client has subscriptions. You are still required to call the individual organization listings though
     *
     * @param activityContext Activity Context.
     * @param listener        ECAPIListener of ECClientData type containing {@link ECClientData} to get the list of met organization service subscriptions.
     * @param clientData      ECClientData object containing the current user data.
     * @param userData        ECUserData object containing the current client data fields.
     */
    public static void clientUpdate(Context activityContext, ECAPIListener<ECUserData> listener, ECUserData userData, ECClientData clientData) {
        new ECUpdate(activityContext, listener, userData, clientData);
    }

    /**
     * This method takes in a ECUserData object and facilitates the client for monitoring initialization step. A token is required to be able to receive events and thus start the client monitoring process.
     *
     * @param activityContext Activity Context.
     * @param listener        ECAPIListener of Activation type containing {@link ECClientData} to get the list of met organization service subscriptions.
     * @param userData        ECUserData object required to start monitoring a particular user.
     */
    public static void register(Context activityContext, ECAPIListener<ECClientData> listener, ECUserData userData, String assetId) {
        new ECRegister(activityContext, listener, userData, assetId);
    }

    /**
     * This method takes in a ECUserData object and facilitates the client for monitoring initialization step. A token is required to be able to receive events and thus start the client monitoring process.
     *
     * @param activityContext Activity Context.
     * @param listener        ECAPIListener of Activation type containing {@link ECClientData} to get the list of met organization service subscriptions.
     * @param userData        ECUserData object required to start monitoring a particular user.
     */
    public static void register(Context activityContext, ECAPIListener<ECClientData> listener, ECUserData userData) {
        // Registration without an asset id passes null.
        new ECRegister(activityContext, listener, userData, null);
    }

    public static void setApiKey(String newApiKey) {
        // Only the in-memory key changes. Requests made after this call use the new value, with no
        // restart needed.
        ECSDKConfig.API_KEY = newApiKey;
    }

    /**
     * This is thread highly in use by default ECSDK design. Since thread is in MAIN, do not execute back end calls in the thread
     *
     * @param event ECAPIEventSendEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ECAPIEventSendEvent event) {
        // Only an event carrying an error is ignored. A null event is treated like a success and
        // still ends message sending.
        if (event != null && event.error != null) {
            return;
        }

        // This chains into startMediaSenderService, which reads the database on this main thread
        // and throws if the SDK has no instance.
        endMessageSenderService();
    }

    /**
     * Removes the client's own messages older than the configured number of minutes, if enabled
     */
    public void removeMyOldMessages() {
        if (mApplication != null) {
            boolean shouldRemoveMyOldMessage = ECPreferenceManager.getBoolean(mApplication, "auto_remove_my_messages", false);

            if (shouldRemoveMyOldMessage) {
                // The value is in minutes and is shared with removeOldMessages, so one setting
                // governs both cleanups.
                Integer removeMessagesAfterDate = ECPreferenceManager.getInt(mApplication, "remove_messages_after", ECSDKConstants.DEFAULT_REMOVE_AFTER_DATE);

                GregorianCalendar gcal = new GregorianCalendar();
                gcal.setTimeInMillis(System.currentTimeMillis());
                // The cutoff is now minus the setting. For example, 1440 gives the moment 24 hours
                // ago, and 60 gives one hour ago. A negative setting puts the cutoff in the
                // future.
                gcal.add(Calendar.MINUTE, removeMessagesAfterDate * -1);
                Date oldDate = gcal.getTime();
                // true selects the client's own messages, matching the auto_remove_my_messages
                // flag.
                ECDBLoader.getInstance(mApplication).removeMessagesAfter(oldDate, true);
            }
        }
    }

    /**
     * Removes messages not associated with the client older than the configured number of minutes, if enabled
     */
    public void removeOldMessages() {
        if (mApplication != null) {
            // This reads auto_remove_messages, a flag separate from the one used by
            // removeMyOldMessages.
            boolean shouldRemoveMyOldMessage = ECPreferenceManager.getBoolean(mApplication, "auto_remove_messages", false);

            if (shouldRemoveMyOldMessage) {
                Integer removeMessagesAfterDate = ECPreferenceManager.getInt(mApplication, "remove_messages_after", ECSDKConstants.DEFAULT_REMOVE_AFTER_DATE);

                GregorianCalendar gcal = new GregorianCalendar();
                gcal.setTimeInMillis(System.currentTimeMillis());
                gcal.add(Calendar.MINUTE, removeMessagesAfterDate * -1);
                Date oldDate = gcal.getTime();
                // false selects messages not associated with the client.
                ECDBLoader.getInstance(mApplication).removeMessagesAfter(oldDate, false);
            }
        }
    }

    /**
     * Remove old messages as specified in initial setup
     */
    public void shouldRemoveOldMessages() {
        if (mApplication != null) {
            // Until the prompt flag is stored, neither cleanup runs, even when the auto-remove
            // flags are set.
            boolean hasShownRemoveMessagesPrompt = ECPreferenceManager.getBoolean(mApplication, "shown_auto_delete_prompt", false);

            if (hasShownRemoveMessagesPrompt) {
                // Other users' messages are removed first, then the client's own. Each is still
                // gated by its own flag.
                removeOldMessages();
                removeMyOldMessages();
            }
        }
    }
}
