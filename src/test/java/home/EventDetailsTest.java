package home;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import dk.velrilia.projects.dart.WelriRoActivity;
import navigation2.ControllerNavigator;
import navigation2.ViewControllerKt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/**
 * Event details: the route "event/details/eventID" that the home screen's event cards open
 * (HomeController.onEventClicked: the view's ControllerNavigator, the event id under "eventID"), loaded from the
 * backend stand-in's events.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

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

    /** A returning user taps the event in Home's featured events row (HomeController.onEventClicked). */
    @Test
    public void anEventOpensItsDetails() throws Exception {
        backend.call("POST", "/_admin/home/events", "{\"title\": \"Harbour Lights\", \"text\": \"Lanterns on the water\","
                + " \"lat\": 55.67, \"lng\": 12.57, \"address\": \"Nyhavn 1\", \"productsForSale\": true}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        RecyclerView home = activity.findViewById(dk.velrilia.projects.dart.R.id.item_list);
        AppHarness.waitFor(activity, () -> {   // the row is the list's last: scroll down to it
            home.scrollToPosition(home.getAdapter().getItemCount() - 1);
            return featuredCardTitle(AppHarness.layout(activity), "Harbour Lights") != null;
        });
        // The card shows the event's dates above its title, not over it.
        View card = featuredCardTitle(AppHarness.layout(activity), "Harbour Lights");
        View dates = ((View) card.getParent()).findViewById(dk.velrilia.projects.dart.R.id.label_text);
        org.junit.Assert.assertTrue(dates.getBottom() + " > " + card.getTop(), dates.getBottom() <= card.getTop());
        while (!card.isClickable()) card = (View) card.getParent();
        card.performClick();

        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(java.util.List.of("Nyhavn 1", "Lanterns on the water", "Buy tickets")));
    }

    /** "Buy tickets" opens the event's products (the backend's) under the event's name; one added to the cart opens the cart. */
    @Test
    public void buyTicketsListsTheEventsProducts() throws Exception {
        String event = backend.call("POST", "/_admin/home/events", "{\"title\": \"Night Market\", \"text\": \"Stalls\","
                + " \"lat\": 55.67, \"lng\": 12.57, \"address\": \"Torvet 2\", \"productsForSale\": true}");
        WelriRoActivity activity = openEvent(Long.parseLong(event.replaceAll("(?s).*\"id\": (\\d+).*", "$1")));
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Buy tickets"));
        more.MoreTabTest.tap(activity, "Buy tickets");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(java.util.List.of("Night Market", "Night Market return ticket")));
        activity.getWindow().getDecorView().findViewById(dk.velrilia.projects.dart.R.id.add_button).performClick();
        more.MoreTabTest.tap(activity, "Add to cart");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(java.util.List.of("Cart", "Night Market return ticket \u2014 $6.00")));
    }

    /** Back from the cart shows the event's products again: the products screen's view is built anew over the same store. */
    @Test
    public void backFromTheCartShowsTheEventsProductsAgain() throws Exception {
        String event = backend.call("POST", "/_admin/home/events", "{\"title\": \"Dock Fair\", \"text\": \"Boats\","
                + " \"lat\": 55.67, \"lng\": 12.57, \"address\": \"Kaj 3\", \"productsForSale\": true}");
        WelriRoActivity activity = openEvent(Long.parseLong(event.replaceAll("(?s).*\"id\": (\\d+).*", "$1")));
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Buy tickets"));
        more.MoreTabTest.tap(activity, "Buy tickets");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Dock Fair return ticket"));
        activity.getWindow().getDecorView().findViewById(dk.velrilia.projects.dart.R.id.add_button).performClick();
        more.MoreTabTest.tap(activity, "Add to cart");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Cart"));
        activity.onBackPressed();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(java.util.List.of("Dock Fair", "Dock Fair return ticket", "Add to cart")));
    }

    @Test
    public void anUnknownEventShowsTheErrorWithRetry() throws Exception {
        WelriRoActivity activity = openEvent(999999L);

        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(java.util.List.of("Something went wrong", "Try again")));
    }

    /** Launches the app and opens the event the way the home screen's event cards do. */
    private static WelriRoActivity openEvent(long id) {
        WelriRoActivity activity = AppHarness.launch(null).get();
        Bundle args = new Bundle();
        args.putLong("eventID", id);
        navigator(AppHarness.layout(activity)).navigateToDestination("event/details/eventID", args, null, null, false, null);
        return activity;
    }

    /** The title of the featured events row's card of that event (the catalogue events row above shows the title too). */
    private static View featuredCardTitle(View view, String title) {
        if (view.getId() == dk.velrilia.projects.dart.R.id.caption_text && view.isShown()
                && title.contentEquals(((android.widget.TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = featuredCardTitle(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** The app's navigator, as a view inside the activity's router container finds it. */
    private static ControllerNavigator navigator(View view) {
        ControllerNavigator navigator = ViewControllerKt.taggedController(view);
        if (navigator != null) return navigator;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                navigator = navigator(((ViewGroup) view).getChildAt(i));
                if (navigator != null) return navigator;
            }
        }
        return null;
    }
}
