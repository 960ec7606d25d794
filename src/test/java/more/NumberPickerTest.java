/*
 * Checks quantity editing in the cart. A deep link opens the cart with product 1001 at quantity 2,
 * and tapping the entry's total opens a number picker preset to that quantity. Confirming 3 then
 * closes the picker and shows the repriced total. The backend starts once with provider 2 as the
 * default.
 */
package more;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** Tapping a cart entry's quantity opens the number picker on its quantity; the picked number goes back to the cart, which the backend prices again. */
@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void pickedQuantityRepricesTheCart() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch("app://velrilia/buy/cart?productId=1001&quantity=2").get();
        // waitForText returns the view holding the title; walking up its parents stops at the
        // first ancestor that contains the total view, which is the entry's row.
        View row = AppHarness.waitForText(activity, "Single ride");
        while (row.findViewById(R.id.total) == null) row = (View) row.getParent();
        row.findViewById(R.id.total).performClick();   // the entry's quantity
        AppHarness.waitFor(activity, () -> activity.findViewById(R.id.number_picker) != null && AppHarness.texts(activity).contains("Quantity"));

        NumberPicker picker = activity.findViewById(R.id.number_picker);
        // The picker must open on the quantity from the deep link; the screen texts serve as the
        // failure message.
        assertTrue(AppHarness.texts(activity).toString(), picker.getValue() == 2);
        picker.setValue(3);
        // The second button confirms the choice; the wait below requires the picker to be gone and
        // the new price to be shown.
        activity.findViewById(R.id.picker_second_button).performClick();

        AppHarness.waitFor(activity, () -> activity.findViewById(R.id.number_picker) == null && AppHarness.texts(activity).contains("$8.25")); // 3 x 2.75
    }

}
