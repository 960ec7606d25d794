package trip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import dk.velrilia.projects.dart.WelriRoActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import testing.AppHarness;
import testing.Backend;

/** Live journey from the app's start: the live journey gets one exact alarm per future step (a walk is a step of its own); an alarm posts its step's notification; starting another asks first. */
@RunWith(RobolectricTestRunner.class)
public class LiveJourneyStepsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void aStepAlarmPostsTheStepNotification() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the user allowed exact alarms and notifications
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        backend.call("POST", "/_admin/trip/live", "{\"fromLat\":55.6726,\"fromLng\":12.5646,\"toLat\":55.6858,\"toLng\":12.5773,"
                + "\"fromAddress\":\"Central Station\",\"toAddress\":\"Rosenborg Castle\"}");
        WelriRoActivity home = AppHarness.launch(null).get();
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        AppHarness.waitFor(home, () -> !alarms.getScheduledAlarms().isEmpty());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) alarm.operation.send();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // the ride's board/get-off steps, and the walk on to the destination as a step of its own (no ride alarms for walks)
        AppHarness.waitFor(home, () -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> "LIVE_JOURNEY_CHANNEL".equals(n.getChannelId())
                && n.extras.getString(Notification.EXTRA_TITLE, "").matches("(Board|Get off at) .+"))
                && shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> n.extras.getString(Notification.EXTRA_TITLE, "").matches("WALK .+")));
    }

    /** Start on journey details while another journey is live asks to replace it; confirming makes this journey the live one. */
    @Test
    public void startWhileAnotherJourneyIsLiveAsksToReplaceIt() throws Exception {
        backend.call("POST", "/_admin/trip/live", "{\"fromLat\":55.6858,\"fromLng\":12.5773,\"toLat\":55.6726,\"toLng\":12.5646,"
                + "\"fromAddress\":\"Rosenborg Castle\",\"toAddress\":\"Central Station\"}");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        WelriRoActivity activity = JourneySteps.openFirstJourney();
        // The app has the other live journey once its step alarms are set (the details screen syncs it when shown).
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        AppHarness.waitFor(activity, () -> !alarms.getScheduledAlarms().isEmpty());
        JourneySteps.waitFor(activity, () -> JourneySteps.find(AppHarness.layout(activity),
                v -> v instanceof TextView && "START LIVE JOURNEY".equals(((TextView) v).getText().toString()))).performClick();
        AlertDialog dialog = JourneySteps.waitFor(activity, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() ? ShadowAlertDialog.getLatestAlertDialog() : null);
        assertEquals("Another journey is live. Follow this journey instead?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JourneySteps.waitFor(activity, () -> AppHarness.texts(activity).contains("END LIVE JOURNEY") ? true : null);
    }

    /** A start the server refuses (it no longer knows the planned journey) offers to try again. */
    @Test
    public void aRefusedStartOffersToTryAgain() throws Exception {
        backend.call("POST", "/_admin/trip/reset", "{}"); // no live journey
        WelriRoActivity activity = JourneySteps.openFirstJourney();
        View start = JourneySteps.waitFor(activity, () -> JourneySteps.find(AppHarness.layout(activity),
                v -> v instanceof TextView && "START LIVE JOURNEY".equals(((TextView) v).getText().toString())));
        backend.call("POST", "/_admin/trip/reset", "{}"); // the server forgets the planned journey
        start.performClick();
        AlertDialog dialog = JourneySteps.waitFor(activity, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() ? ShadowAlertDialog.getLatestAlertDialog() : null);
        assertEquals("The journey could not be marked as live.", shadowOf(dialog).getMessage().toString());
        assertEquals("Try again", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
