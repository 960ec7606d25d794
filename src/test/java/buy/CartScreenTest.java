package buy;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** P3.5/P3.6: the cart link puts a catalogue product (and a promo code) in the cart, checked by the backend's order simulation. */
@RunWith(RobolectricTestRunner.class)
public class CartScreenTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void cartLinkShowsTheProductPricedByTheBackend() {
        List<String> texts = openCart("productId=1001&quantity=2");
        assertTrue(texts.toString(), texts.contains("Single ride"));
        assertTrue(texts.toString(), texts.contains("$5.50")); // 2 x 2.75, priced by PUT order/snapshot
    }

    @Test
    public void expiredPromoCodeIsRefusedByTheOrderSimulation() {
        List<String> texts = openCart("productId=1001&quantity=2&promo=EXPIRED");
        assertTrue(texts.toString(), texts.contains("This promo code has expired."));
    }

    private static List<String> openCart(String query) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch("app://velrilia/buy/cart?" + query).get();
        AppHarness.settle();
        return AppHarness.texts(activity);
    }
}
