package home;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velrilia.app.base.ui.widget.CheckableImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import java.util.List;
import more.MoreTabTest;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import testing.AppHarness;
import testing.Backend;

/** The Home tab (app://home), the first tab at start: its carousels (tickets, product cards, favourite stops), the backend's offers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Before
    public void returningUser() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
    }

    @Test
    public void homeTabShowsTheOffersAndOpensOne() throws Exception {
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.scrollUntil(activity, () -> AppHarness.find(AppHarness.layout(activity), "20% off museum tickets") != null);
        // The offer card opens the offer's details; "Show more" opens its link.
        MoreTabTest.tap(activity, "20% off museum tickets");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Show your ticket at the entrance.", "Bus 5A stops at the museum.")));
        MoreTabTest.tap(activity, "Show more");
        assertEquals("https://offers.invalid/1", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        // An offer without details or transit text opens as well.
        activity.onBackPressed();
        AppHarness.scrollUntil(activity, () -> AppHarness.find(AppHarness.layout(activity), "Free coffee at the station") != null);
        MoreTabTest.tap(activity, "Free coffee at the station");
        AppHarness.waitForText(activity, "Offer");
        MoreTabTest.tap(activity, "Show more");
        assertEquals("https://offers.invalid/2", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * The catalogue events row: one card per backend event that sells tickets (the event-list catalogue's folders), at the
     * first start of a fresh install (empty HTTP cache): Home's store fetches the catalogue, then reads it back from the cache.
     */
    @Test
    public void catalogueEventsRowShowsTheEventsThatSellTickets() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.scrollUntil(activity, () -> {
            View card = AppHarness.find(AppHarness.layout(activity), "Harbour Jazz Festival");
            return card != null && card.getId() == dk.velrilia.projects.dart.R.id.title;
        });
    }

    /**
     * Event tickets from Home: a catalogue event card (HomeController.onCatalogEventClicked, app://catalog/event/details) opens the
     * event's products (cart/event/AddToCartController, the event's folder of the catalogue); one picked and added is in the cart.
     */
    @Test
    public void catalogueEventCardOpensItsProductsAndOneGoesIntoTheCart() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.scrollUntil(activity, () -> {
            View card = AppHarness.find(AppHarness.layout(activity), "Harbour Jazz Festival");
            return card != null && card.getId() == dk.velrilia.projects.dart.R.id.title;
        });
        View card = AppHarness.find(AppHarness.layout(activity), "Harbour Jazz Festival");
        while (!card.isClickable()) card = (View) card.getParent();
        card.performClick();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Harbour Jazz Festival", "Harbour Jazz Festival return ticket")));
        activity.getWindow().getDecorView().findViewById(dk.velrilia.projects.dart.R.id.add_button).performClick();
        activity.getWindow().getDecorView().findViewById(dk.velrilia.projects.dart.R.id.checkout_button).performClick();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Cart", "Harbour Jazz Festival return ticket \u2014 $6.00")));
    }

    /** The preferred provider's featured-vehicle button on Home (HomeController.onDismissClicked) opens the featured vehicles list. */
    @Test
    public void featuredVehicleButtonOpensTheFeaturedVehicles() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.waitForText(activity, "Harbour ferries live");
        MoreTabTest.tap(activity, "Harbour ferries live");
        AppHarness.waitForText(activity, "Follow the harbour ferries");
    }

    /** The "Plan a journey" button on Home (HomeController.onSettingsClicked) opens the Travel tools tab's map. */
    @Test
    public void planButtonOpensTheTravelToolsMap() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("travel_tools_report_problem_promo_seen", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        MoreTabTest.tap(activity, "Plan a journey");
        AppHarness.waitFor(activity, () -> activity.findViewById(dk.velrilia.projects.dart.R.id.map_view) != null);
    }

    /** A signed-in provider-1 user without a tap card gets the tap-card promo over Home; "Not now" goes back to Home. */
    @Test
    public void tapCardPromoNotNowReturnsToHome() throws Exception {
        AppGraph graph = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        graph.getUserIdStore().storeUserId("501");
        WelriRoActivity activity = AppHarness.launch(null).get();
        graph.getProviderRepository().observeProvider(1L).blockingGet();   // as the provider picker does
        MoreTabTest.tap(activity, "Not now");
        AppHarness.scrollUntil(activity, () -> AppHarness.find(AppHarness.layout(activity), "20% off museum tickets") != null);
    }

    /**
     * A product card's star (HomeEventStreams.ticketToggles): starring a suggested product makes it one of the backend's
     * favourite products, its card starred among the favourites; unstarring it there removes it.
     */
    @Test
    public void productCardStarAddsAndRemovesTheFavourite() throws Exception {
        AppGraph graph = registeredApp();
        WelriRoActivity activity = AppHarness.launch(null).get();
        MoreTabTest.tap(activity, "Suggested");   // the header scrolls the carousel to its cards
        CheckableImageView[] star = new CheckableImageView[1];
        AppHarness.waitFor(activity, () -> (star[0] = star(AppHarness.layout(activity), false, null)) != null);
        String product = "\"" + ((TextView) ((View) star[0].getParent()).findViewById(dk.velrilia.projects.dart.R.id.carousel_ticket_title)).getText() + "\"";
        star[0].performClick();
        AppHarness.waitFor(activity, () -> favourites(graph).contains(product));
        MoreTabTest.tap(activity, "Favourites");
        AppHarness.waitFor(activity, () -> (star[0] = star(AppHarness.layout(activity), true, product)) != null);
        star[0].performClick();
        AppHarness.waitFor(activity, () -> !favourites(graph).contains(product));
    }

    /** The visible star of a product card, starred or not, of the given product ("name" in quotes) or of any. */
    private static CheckableImageView star(View view, boolean starred, String product) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == dk.velrilia.projects.dart.R.id.carousel_ticket_favorite && ((CheckableImageView) view).isChecked() == starred && (product == null
                || product.equals("\"" + ((TextView) ((View) view.getParent()).findViewById(dk.velrilia.projects.dart.R.id.carousel_ticket_title)).getText() + "\""))) return (CheckableImageView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckableImageView found = star(((ViewGroup) view).getChildAt(i), starred, product);
            if (found != null) return found;
        }
        return null;
    }

    /** The backend's favourite products catalogue of the app's instance. */
    private static String favourites(AppGraph graph) {
        Request request = new Request.Builder().url(backend.url + "api-gateway/v1/api/utils/app/preferences/product/proxy/catalog").cacheControl(CacheControl.FORCE_NETWORK).build();
        try (Response response = graph.getOkHttpClient().newCall(request).execute()) { return response.body().string(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** Starts the app once (it registers its instance) and gives its graph, whose client signs the test's calls as the app's. */
    private static AppGraph registeredApp() throws Exception {
        AppGraph graph = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        AppHarness.launch(null);
        AppHarness.waitFor(null, () -> graph.getCredentialStore().load() != null);
        return graph;
    }

    private static String post(AppGraph graph, String path, String json) throws Exception {
        Request request = new Request.Builder().url(backend.url + path).post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = graph.getOkHttpClient().newCall(request).execute()) { return response.body().string(); }
    }

    /** Ticket pager and details from Home: a signed-in user's bought pass shows on the tickets carousel; tapping it opens the ticket pager on it. */
    @Test
    public void ticketCardOpensTheTicketPager() throws Exception {
        AppGraph graph = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        graph.getUserIdStore().storeUserId("501");
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.waitFor(activity, () -> graph.getCredentialStore().load() != null);
        // The signed-in start's own ticket sync ends first (else its late answer may drop the bought pass).
        String startSync = "ticket/non-expired\", \"query\": \"\", \"status\": 200, \"instance\": \"" + graph.getCredentialStore().load().getInstanceId();
        AppHarness.waitFor(activity, () -> { try { return backend.call("GET", "/_admin/state", null).contains(startSync); } catch (Exception e) { throw new RuntimeException(e); } });
        long orderId = new JSONObject(post(graph, "api-gateway/v2/api/app/order", "{}")).getLong("orderId");
        post(graph, "api-gateway/v4/api/app/order/" + orderId + "/checkout",
                "{\"items\": [{\"productRef\": \"1004\", \"quantity\": 1}], \"payments\": [{\"type\": \"CREDITS\", \"amount\": 800}]}");
        graph.getWallet().getTicketsService().refreshTickets().subscribe();
        MoreTabTest.tap(activity, "Day pass");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).toString().contains("Ticket number: T-" + orderId + "01"));
    }

    /** The user's favourite stops (the backend's, synced at the start) show on Home with their departures; tapping one opens the Travel tools map on it. */
    @Test
    public void favouriteStopsShowAndOneOpensOnTheMap() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("travel_tools_report_problem_promo_seen", true).commit();
        AppGraph graph = registeredApp();
        for (String stop : new String[] {"1009", "1011"}) post(graph, "api-gateway/v6/api/ttools/storage/stops/favorites/VT/" + stop, "{\"subscribeForAlerts\": false}");
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Favourite Stops", "Islands Brygge", "Valby")));
        // The user scrolls down to the cards: below the fold of the 320x470 window the list recycles their row at each
        // frame (AppHarness lays it out at 480x800 between frames), so each answer would reach an already unbound card.
        RecyclerView home = activity.findViewById(dk.velrilia.projects.dart.R.id.item_list);
        View row = AppHarness.find(AppHarness.layout(activity), "Islands Brygge");
        while (row.getParent() != home) row = (View) row.getParent();
        home.scrollToPosition(home.getChildAdapterPosition(row));
        // The card's departure rows: route, head sign, time (the Harbour Ferry, route 991, calls at Islands Brygge).
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).stream().anyMatch(t -> t.startsWith("991  ")));
        MoreTabTest.tap(activity, "Islands Brygge");
        AppHarness.waitFor(activity, () -> activity.findViewById(dk.velrilia.projects.dart.R.id.map_view) != null);
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(dk.velrilia.projects.dart.R.id.map_view)).getMapAsync(m -> map[0] = m);
        AppHarness.waitFor(activity, () -> map[0] != null && map[0].getCameraPosition() != null);
        assertEquals(55.6638, map[0].getCameraPosition().target.latitude, 1e-4);   // Islands Brygge (stand-in stop 1009)
        assertEquals(12.5851, map[0].getCameraPosition().target.longitude, 1e-4);
    }

    /** The tickets carousel's product cards: the user's favourite products, then the suggested ones; tapping one opens the cart (onCategoryClicked). */
    @Test
    public void productCardsShowAndOneOpensTheCart() throws Exception {
        post(registeredApp(), "api-gateway/v1/api/utils/app/preferences/product", "{\"ids\": [1002]}");
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Favourites", "Suggested")));
        MoreTabTest.tap(activity, "Favourites");   // the header scrolls the carousel to its cards
        MoreTabTest.tap(activity, "90-minute pass");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Cart", "Your cart is empty")));
    }

    /**
     * Nearest stops: without the location permission the stops carousel shows the permission card, whose button asks
     * for it; once granted, the stops nearest the device's position (Central Station's) show.
     */
    @Test
    @Config(shadows = PlayServicesInstalled.class)
    public void nearestStopsShowOnceLocationIsAllowed() {
        LocationManager device = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Shadows.shadowOf(device).setLocationEnabled(true);
        WelriRoActivity activity = AppHarness.launch(null).get();
        MoreTabTest.tap(activity, "Allow location");
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        Shadows.shadowOf(activity).grantPermissions(request.requestedPermissions);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.6726);
        fix.setLongitude(12.5646);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(device).simulateLocation(fix);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Nearby Stops", "Central Station")));
    }

    /** A device with Google Play services (the host has none). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }
}
