package more;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import static testing.AppHarness.find;
import testing.Backend;

/** P10.16: tapping a cart entry's quantity opens the number picker on its quantity; the picked number goes back to the cart, which the backend prices again. */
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
        AppHarness.settle();
        View row = find(AppHarness.layout(activity), "Single ride");
        assertTrue(AppHarness.texts(activity).toString(), row != null);
        while (row.findViewById(R.id.total) == null) row = (View) row.getParent();
        row.findViewById(R.id.total).performClick();   // the entry's quantity
        AppHarness.settle();

        NumberPicker picker = activity.findViewById(R.id.number_picker);
        assertTrue(AppHarness.texts(activity).toString(), picker != null && picker.getValue() == 2);
        assertTrue(AppHarness.texts(activity).contains("Quantity"));
        picker.setValue(3);
        activity.findViewById(R.id.picker_second_button).performClick();
        AppHarness.settle();

        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), activity.findViewById(R.id.number_picker) == null);
        assertTrue(texts.toString(), texts.contains("$8.25")); // 3 x 2.75
    }

}
