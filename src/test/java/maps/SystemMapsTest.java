/*
 * Tests that the Travel tools map's system maps button opens the image viewer and that picking
 * another map loads that map's image. Each step is confirmed on both sides: the viewer view must
 * be visible and the backend's admin state must name the image's path, so a view alone without a
 * served request does not pass.
 */
package maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** The Travel tools map's system maps button opens the viewer on the region's maps; picking another map shows its image. */
@RunWith(RobolectricTestRunner.class)
public class SystemMapsTest {
    private static Backend backend;

    /**
     * Sets the backend's default provider to id 1 before any test launches the app.
     */
    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 1}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    /** Waits until the backend served the image and the viewer shows it. */
    private static View imageShown(TravelToolsMap tab, String path) throws Exception {
        View image = null;
        // Polls until the deadline; the loop itself never fails, so a timeout falls through to the
        // assertions below.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end; ) {
            AppHarness.settle();
            image = tab.activity.findViewById(dk.velrilia.projects.dart.R.id.imageViewer);
            // Both conditions must hold in the same pass: the viewer visible and the image path
            // present in the backend state.
            if (image != null && image.getVisibility() == View.VISIBLE && backend.call("GET", "/_admin/state", null).contains(path)) break;
            // Sleeping lets the backend's thread serve the request between polls, which settling
            // the main looper alone does not advance.
            Thread.sleep(50);
        }
        // Re-checks after the loop so a timeout fails here with the backend state as the visible
        // cause.
        assertTrue(backend.call("GET", "/_admin/state", null).contains(path));
        assertEquals(View.VISIBLE, image.getVisibility());
        return image;
    }

    @Test
    public void systemMapsButtonShowsTheMapsAndTheChosenOne() throws Exception {
        TravelToolsMap tab = new TravelToolsMap();
        tab.activity.findViewById(dk.velrilia.projects.dart.R.id.system_maps).performClick();
        // Opening the viewer requests the first map's image.
        imageShown(tab, "/systemmaps/velrilia-transit/1.png");
        ViewGroup picker = tab.activity.findViewById(dk.velrilia.projects.dart.R.id.imageViewerRecyclerView);
        // Metro, Bus network (the preferred provider's), Ferry routes (Harbour Ferries')
        AppHarness.waitFor(tab.activity, () -> AppHarness.texts(tab.activity).containsAll(java.util.List.of("System maps", "Metro")) && picker.getChildCount() == 3);
        ArrayList<View> bus = new ArrayList<>();
        // The row is found by its content description, not its shown text, hence
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION.
        picker.findViewsWithText(bus, "Bus network", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The click goes to the provider icon inside the row.
        bus.get(0).findViewById(dk.velrilia.projects.dart.R.id.iconProvider).performClick();
        imageShown(tab, "/systemmaps/velrilia-transit/2.png");
        // The viewer then shows the chosen map's name.
        AppHarness.waitForText(tab.activity, "Bus network");
    }
}
