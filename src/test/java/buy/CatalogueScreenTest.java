package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import accordion.Accordion;
import accordion.AccordionFoldout;
import accordion.AccordionPresenter;
import accordion.CartViewState;
import accordion.MessageSink;
import accordion.Section;
import app.tracking.Tracker;
import app.tracking.TrackingParameter;
import catalog2.CatalogFolder;
import catalog2.CatalogGroup;
import catalog2.CatalogItem;
import catalog2.CatalogNode;
import catalog2.CatalogProduct;
import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.utils.entity.PriceDTO;
import dk.velrilia.projects.dart.WelriRoActivity;
import io.reactivex.disposables.CompositeDisposable;
import itembinding.AccordionBinding;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;

/**
 * The Buy tab's catalogue screen (P3.1, accordion/AccordionFragment's view): its layout and view bindings, the
 * accordion rows (foldout header, folder, product with quantity stepper) and the footer that adds to the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueScreenTest {

    private static CatalogItem product(long id, String name, long amount) {
        CatalogProduct product = new CatalogProduct(id, 1L, name, null, null,
                new PriceDTO("DKK", amount, null), true, null, null);
        return new CatalogItem(name, null, null, null, product, null, null, id, null);
    }

    @Test
    public void catalogueShowsItsRowsAndAddsPickedProductsToTheCart() throws Exception {
        WelriRoActivity activity = AppHarness.launch(null).get();
        View root = LayoutInflater.from(activity).inflate(catalog.R.layout.controller_accordion, null);
        AccordionBinding binding = AccordionBinding.bind(root);

        final java.util.List<String> events = new java.util.ArrayList<>();
        Tracker tracker = new Tracker() {
            @Override public void trackEvent(String name) { events.add(name); }
            @Override public void trackEventOnActivity(Activity a, String name) { events.add(name); }
            @Override public void trackEventWithParameters(String name, List<? extends TrackingParameter> p) { events.add(name); }
        };
        MessageSink sink = new MessageSink() {
            @Override public void showErrorMessage(String message) { }
            @Override public void showInfoMessage(String message) { }
            @Override public void clearMessages() { }
        };
        CompositeDisposable disposables = new CompositeDisposable();
        final List<Object> actions = new java.util.ArrayList<>();
        AccordionPresenter presenter = new AccordionPresenter(binding, (type, action) -> {
            throw new AssertionError("no error expected");
        }, tracker, sink, disposables);
        presenter.actionStream().subscribe(actions::add);

        CatalogItem single = product(11L, "Single ticket", 2400L);
        CatalogItem day = product(12L, "Day pass", 8000L);
        CatalogGroup tickets = new CatalogGroup("Tickets", null, null, null, 2L, Arrays.<CatalogNode>asList(single, day));
        CatalogFolder zones = new CatalogFolder("Zones 1-2", "City", null, null, 3L, null);
        CatalogGroup catalog = new CatalogGroup("Buy tickets", null, null, null, 1L, Arrays.<CatalogNode>asList(tickets, zones));
        Accordion accordion = new Accordion(Arrays.<Section>asList(
                new Section.FoldoutSection(Collections.singletonList(
                        new AccordionFoldout(tickets, Arrays.<CatalogNode>asList(single, day), null))),
                new Section.FlatSection(Arrays.<CatalogNode>asList(zones, single))));
        // The state goes in the way the view model hands it over: through the presenter's disposer reaction.
        presenter.getDisposer().apply(io.reactivex.Observable.<CartViewState>just(new CartViewState.Content2(
                catalog, accordion, Currency.getInstance("DKK"), null, null, false)));

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.removeAllViews();
        content.addView(root);
        AppHarness.settle();
        List<String> texts = AppHarness.texts(activity);

        assertEquals("Buy tickets", binding.toolbar.getTitle().toString());
        assertTrue(texts.toString(), texts.contains("Tickets"));
        assertTrue(texts.toString(), texts.contains("Zones 1-2"));
        assertTrue(texts.toString(), texts.contains("Single ticket"));
        assertTrue(texts.toString(), texts.contains("Add to cart"));

        // One tap on "add" of the product row, then the footer's button: the picked product goes to the cart.
        View addButton = findById(root, dk.velrilia.projects.dart.R.id.add_button);
        addButton.performClick();
        AppHarness.settle();
        View checkout = findById(root, dk.velrilia.projects.dart.R.id.checkout_button);
        assertTrue(checkout.isEnabled());
        checkout.performClick();
        assertFalse(actions.isEmpty());
        assertTrue(actions.toString(), actions.get(actions.size() - 1).toString().contains("AddToCart"));
        assertTrue(events.toString(), events.contains("select_item"));
    }

    private static View findById(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
