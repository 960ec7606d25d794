package trip;

import dk.velrilia.projects.dart.WelriRoActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** P5.13 from the planner (P5.1): tapping the first planned journey opens its details, one row per leg. */
@RunWith(RobolectricTestRunner.class)
public class JourneyDetailsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void theFirstPlannedJourneyOpensItsLegs() throws Exception {
        WelriRoActivity activity = JourneySteps.openFirstJourney();
        // Leg rows read "From <place> at <time> to <place> at <time>": the first leaves the origin, the last reaches the destination.
        JourneySteps.waitFor(activity, () -> AppHarness.texts(activity).stream().anyMatch(t -> t.contains("From Central Station at"))
                && AppHarness.texts(activity).stream().anyMatch(t -> t.contains(" to Rosenborg Castle at ")) ? true : null);
    }
}
