package app.dorrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.model.ECGenericData;
import com.dorrono.ecsdk.database.ECDatabase;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.ECMainActivity;
import com.dorrono.ecsdk.ui.ECUISDK;
import com.dorrono.ecsdk.ui.activity.ECMessageThreadListActivity;
import com.dorrono.ecsdk.ui.activity.ECReportActivity;
import com.dorrono.ecsdk.ui.activity.ECSettingsActivity;
import com.dorrono.ecsdk.ui.adapters.ECThreadListAdapter;
import com.dorrono.ecsdk.ui.ui.ReportItemListDialog;
import com.google.gson.JsonPrimitive;
import java.util.Arrays;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import testing.AppHarness;
import testing.Backend;

/**
 * More -> Transit security reaches the safety SDK through the app's own wrapper service
 * (SdkGraph), started with the app against the backend stand-in, signed in, with provider 1 (organisation 101) chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitSecurityFromMoreTest {
    /** Metro Transit Police: the stand-in's public organisation with a report form. */
    private static final int ORGANISATION = 101;

    private static Backend backend;
    private Application application;
    private Activity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) backend.close();
    }

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // The host runs the app in its default process (WorkManager schedules the SDK's senders only there).
        application.getApplicationInfo().processName = Application.getProcessName();
    }

    @After
    public void tearDown() throws Exception {
        backend.call("POST", "_admin/sdk/reset", "{}");
    }

    /** More -> Transit security -> the provider's report row opens the safety SDK's inbox with the provider's organisation active. */
    @Test
    public void moreSecurityOpensTheSdkForTheProvidersOrganisation() throws Exception {
        startService();
        SdkWaits.awaitClientJoined(backend, application, ORGANISATION);
        SdkWaits.tap(host, "More");
        SdkWaits.tap(host, "Transit security");
        SdkWaits.tap(host, "Report to Velrilia Transit");
        Intent started = SdkWaits.awaitStarted(host);
        assertEquals(ECUISDK.getMessageListClass().getName(), started.getComponent().getClassName());
        assertEquals(ORGANISATION, ECOrganizationHelper.getActiveOrg(application).id);
    }

    /** The SDK's inbox is the thread list (USE_THREAD_ACTIVITIES): a dispatcher's message to this client shows there and opens as its thread. */
    @Test
    public void sdkThreadsShowAMessageToTheClient() throws Exception {
        startService();
        String token = SdkWaits.awaitClientJoined(backend, application, ORGANISATION).get("token").getAsString();
        backend.call("POST", "_admin/sdk/messages", "{\"token\": \"" + token + "\", \"message\": \"Platform 2 is closed\", \"organizationId\": 101}");
        Activity threads = openSdkFromMore();
        SdkWaits.await("the dispatcher's message titled as one", () -> AppHarness.texts(threads).contains("Message")
                && !AppHarness.texts(threads).contains("My report"));
        SdkWaits.tap(threads, "Metro Transit Police");
        Activity thread = SdkWaits.open(SdkWaits.awaitStarted(threads));
        SdkWaits.await("the message in its thread", () -> AppHarness.texts(thread).contains("Platform 2 is closed"));
    }

    /** The message-thread screen opened on a thread gives its chat bar that thread to answer in. */
    @Test
    public void messageThreadScreensChatBarAnswersInItsThread() throws Exception {
        startService();
        FragmentActivity screen = (FragmentActivity) SdkWaits.open(new Intent(application, ECMessageThreadListActivity.class)
                .putExtra("thread", "T-1").putExtra("organizationId", ORGANISATION));
        assertEquals("T-1", screen.getSupportFragmentManager().findFragmentById(AppResources.ViewIds.chat_bar_fragment).getArguments().getString("thread"));
    }

    /** A thread starred from its row's menu (long press) and unstarred again is no longer saved. */
    @Test
    public void aStarredThreadIsUnstarredAgain() throws Exception {
        startService();
        String token = SdkWaits.awaitClientJoined(backend, application, ORGANISATION).get("token").getAsString();
        backend.call("POST", "_admin/sdk/messages", "{\"token\": \"" + token + "\", \"message\": \"Platform 2 is closed\", \"organizationId\": 101}");
        Activity threads = openSdkFromMore();
        RecyclerView list = threads.findViewById(AppResources.ViewIds.recyclerview);
        SdkWaits.await("the message listed", () -> list.findViewHolderForAdapterPosition(0) != null);
        ECThreadListAdapter.ViewHolder row = (ECThreadListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        String thread = row.getEventData().thread;
        row.toggleSaved(threads);
        SdkWaits.await("the thread saved", () -> ECDatabase.getThreadMessages(application, 0, thread).get(0).saved);
        row.toggleSaved(threads);
        SdkWaits.await("the thread no longer saved", () -> !ECDatabase.getThreadMessages(application, 0, thread).get(0).saved);
    }

    /** Up from the SDK's thread list opens the SDK home (ECMainActivity) showing the provider's organisation; its report button opens the report. */
    @Test
    public void threadListUpOpensTheSdkHome() throws Exception {
        startService();
        SdkWaits.awaitClientJoined(backend, application, ORGANISATION);
        Activity threads = openSdkFromMore();
        Activity home = SdkWaits.open(threads.getParentActivityIntent());   // Up (NavUtils.navigateUpFromSameTask), as Android resolves it
        assertEquals(ECMainActivity.class, home.getClass());
        SdkWaits.await("the organisation on the SDK home", () -> AppHarness.texts(home).contains("Metro Transit Police"));
        SdkWaits.tap(home, "Send a report");
        assertEquals(ECReportActivity.class.getName(), SdkWaits.awaitStarted(home).getComponent().getClassName());
    }

    /**
     * The thread list's first-run prompt (auto-delete) leads to the SDK settings: app settings, then the organisations tab.
     * There "Add org" lists no private organisation until its code is typed (only the public one's category): a wrong
     * code finds nothing, the right one finds it; choosing it sends the code: the organisation keeps the request pending, and
     * back in the tab the SDK lists it as not activated, below the joined ones. Removing it there drops the request.
     */
    @Test
    public void threadListPromptOpensTheSdkSettings() throws Exception {
        startService();
        String token = SdkWaits.awaitClientJoined(backend, application, ORGANISATION).get("token").getAsString();
        ActivityController<ECSettingsActivity> controller = openOrganisationsTab();
        Activity settings = controller.get();
        SdkWaits.tap(settings, "Add org");
        Activity select = SdkWaits.open(SdkWaits.awaitStarted(settings));
        SearchView search = select.findViewById(AppResources.ViewIds.org_searchView);
        RecyclerView found = select.findViewById(AppResources.ViewIds.org_picker_list);
        SdkWaits.await("the organisations listed", () -> search.getVisibility() == View.VISIBLE);
        assertEquals(1, found.getAdapter().getItemCount());
        search.setQuery("DEPOT0", false);
        assertEquals(0, found.getAdapter().getItemCount());
        search.setQuery("DEPOT1", false);
        SdkWaits.tap(select, "Depot Staff");
        SdkWaits.await("the request answered", select::isFinishing);
        assertEquals("[201]", pending(token));
        controller.pause().resume();
        assertEquals(View.VISIBLE, settings.findViewById(AppResources.ViewIds.not_activated_title_tv).getVisibility());
        SdkWaits.await("the joined and the pending organisations listed", () -> AppHarness.texts(settings).containsAll(
                Arrays.asList("Metro Transit Police", "Waiting for activation", "Depot Staff")));

        settings.findViewById(AppResources.ViewIds.delete_private_org_btn).performClick();
        SdkWaits.await("the request removed", () -> pending(token).equals("[]"));
        SdkWaits.await("the removal answered", () -> ECOrganizationHelper.getNotActivatedOrgs(application).isEmpty());
        controller.pause().resume();
        SdkWaits.await("no organisation waiting", () -> !AppHarness.texts(settings).contains("Depot Staff"));
    }

    /**
     * "Add org" lists the public organisation the client has not joined under its category; found by its name in the
     * search, it is joined without a code and the organisations tab lists it.
     */
    @Test
    public void addOrgJoinsAPublicOrganisationFoundByName() throws Exception {
        startService();
        String token = SdkWaits.awaitClientJoined(backend, application, ORGANISATION).get("token").getAsString();
        ActivityController<ECSettingsActivity> controller = openOrganisationsTab();
        Activity settings = controller.get();
        SdkWaits.tap(settings, "Add org");
        Activity select = SdkWaits.open(SdkWaits.awaitStarted(settings));
        SdkWaits.await("the public organisation's category", () -> AppHarness.texts(select).contains("Airport"));
        ((SearchView) select.findViewById(AppResources.ViewIds.org_searchView)).setQuery("city air", false);
        SdkWaits.tap(select, "City Airport Security");
        SdkWaits.await("the join answered", select::isFinishing);
        assertTrue(SdkWaits.state(backend).getAsJsonObject("clients").getAsJsonObject(token).getAsJsonArray("joined").contains(new JsonPrimitive(301)));
        controller.pause().resume();
        SdkWaits.await("the joined organisation listed", () -> AppHarness.texts(settings).contains("City Airport Security"));
    }

    /** The thread list's first-run prompt -> app settings -> the organisations tab. */
    private ActivityController<ECSettingsActivity> openOrganisationsTab() throws Exception {
        Activity threads = openSdkFromMore();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivityController<ECSettingsActivity> controller = Robolectric.buildActivity(ECSettingsActivity.class, SdkWaits.awaitStarted(threads)).setup();
        SdkWaits.await("the app settings", () -> AppHarness.texts(controller.get()).contains("Remove all messages"));
        SdkWaits.tap(controller.get(), "Organizations");
        return controller;
    }

    private static String pending(String token) throws Exception {
        return SdkWaits.state(backend).getAsJsonObject("clients").getAsJsonObject(token).get("pending").toString();
    }

    /**
     * Home's transit-security card (the preferred provider's) joins the provider's organisation and opens the SDK's report-a-problem.
     * Its Category and Location rows each open their picker; the pick shows in the row.
     */
    @Test
    public void homeCardOpensTheReportForTheProvidersOrganisation() throws Exception {
        startService();
        SdkWaits.awaitClientJoined(backend, application, ORGANISATION);
        SdkWaits.tap(host, "Report to Velrilia Transit");
        Intent started = SdkWaits.awaitStarted(host);
        assertEquals(ECReportActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ORGANISATION, ECOrganizationHelper.getActiveOrg(application).id);
        Activity report = SdkWaits.open(started);   // the form's location item, with no location given yet
        SdkWaits.await("the form's rows", () -> AppHarness.texts(report).containsAll(Arrays.asList("Select Category", "Select Location")));
        pick(report, "Select Category", "Medical emergency");
        pick(report, "Select Location", "Station hall");
        SdkWaits.await("the picks in their rows", () -> AppHarness.texts(report).containsAll(Arrays.asList("Medical emergency", "Station hall")));
    }

    /** Taps the report's row and picks the item from the list it opens. */
    private static void pick(Activity report, String row, String item) throws Exception {
        SdkWaits.tap(report, row);
        assertTrue(row + " opens its picker", ShadowDialog.getLatestDialog() instanceof ReportItemListDialog);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(((ECGenericData) list.getAdapter().getItem(i)).name)) list.performItemClick(null, i, i);
        AppHarness.settle();
    }

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** With provider 3, whose organisation (103) the client could not join: the Home card shows the not-a-member dialog instead of a report. */
    @Test
    public void homeCardOfAnOrganisationNotJoinedShowsTheNotAMemberDialog() throws Exception {
        backend.call("POST", "/_admin/provider/default", "{\"id\": 3}");
        try {
            host = SdkWaits.startSignedIn(application, 3L);
            SdkWaits.await("the client registered", () -> ECSDK.getClientToken(application) != null
                    && SdkWaits.state(backend).getAsJsonObject("clients").has(ECSDK.getClientToken(application)));
            SdkWaits.tap(host, "Report to Northern Lines");
            SdkWaits.await("the not-a-member dialog", () -> ((FragmentActivity) host).getSupportFragmentManager()
                    .findFragmentByTag("DorronoOrganisationNotJoinedDialog") != null);
            assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        } finally {
            backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        }
    }

    /** With provider 2: the client joins the organisations of its region and provider 2's own (102) becomes the active one. */
    @Test
    public void provider2sOrganisationBecomesTheActiveOne() throws Exception {
        host = SdkWaits.startSignedIn(application, 2L);
        SdkWaits.awaitClientJoined(backend, application, 102);
    }

    // ---- the app's service

    /** More -> Transit security -> the provider's report row: the SDK screen it starts, opened. */
    private Activity openSdkFromMore() throws Exception {
        SdkWaits.tap(host, "More");
        SdkWaits.tap(host, "Transit security");
        SdkWaits.tap(host, "Report to Velrilia Transit");
        return SdkWaits.open(SdkWaits.awaitStarted(host));
    }

    /** The app started, signed in with provider 1 chosen. */
    private void startService() throws Exception {
        host = SdkWaits.startSignedIn(application);
    }
}
