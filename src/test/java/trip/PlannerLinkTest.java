package trip;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** Planner from the /plan/journey deep link: the link's origin and destination are planned. */
@RunWith(RobolectricTestRunner.class)
public class PlannerLinkTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Before
    public void returningUser() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
    }

    @Test
    public void planLinkOpensThePlannerWithItsOriginAndDestination() throws Exception {
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6726&fromLng=12.5646"
                + "&fromAddress=Central%20Station&toLat=55.6858&toLng=12.5773&toAddress=Rosenborg%20Castle").get();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Central Station")
                && AppHarness.texts(activity).contains("Rosenborg Castle"));
    }

    /** Bridge Stair to Tivoli Gardens, which no public-transport journey serves: the walk and the on-demand ride are listed. */
    @Test
    public void aTripWithoutPublicTransportListsTheWalkAndTheOnDemandRide() throws Exception {
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6652&fromLng=12.5391"
                + "&fromAddress=Bridge%20Stair&toLat=55.6737&toLng=12.5681&toAddress=Tivoli%20Gardens").get();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Walk", "On demand")));
    }

    /** Two points 10 km apart north-west of the network, which nothing serves: the stream ends with no plan and the planner says so. */
    @Test
    public void aTripNothingServesShowsNoJourneysFound() throws Exception {
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.76&fromLng=12.40"
                + "&fromAddress=Field%20Path&toLat=55.83&toLng=12.30&toAddress=Forest%20Lake").get();
        AppHarness.waitForText(activity, "No journeys found");
    }

    /** Origin and destination 13 m apart: the backend refuses them (errorCode 1004) and the planner shows its error view to plan again. */
    @Test
    public void originNextToTheDestinationShowsTheErrorView() throws Exception {
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6726&fromLng=12.5646"
                + "&fromAddress=Central%20Station&toLat=55.6727&toLng=12.5647&toAddress=Station%20Square").get();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Something went wrong") && AppHarness.texts(activity).contains("Retry"));
    }
}
