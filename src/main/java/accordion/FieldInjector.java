/*
 * Static setters write each dependency straight into one AccordionFragment field. The names differ
 * from their targets: setNavigator sets analyticsTracker, setErrorListener sets errorModelFactory
 * and setPresenter sets toolbarBinder.
 */
package accordion;

import cart.toolbar.CartMenuItemToolbarBinder;
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory;
import app.tracking.Tracker;

public final class FieldInjector {
  public static void setNavigator(AccordionFragment object, Tracker value) {
    object.analyticsTracker = value;
  }

  public static void setErrorListener(AccordionFragment object, ErrorModelFactory value) {
    object.errorModelFactory = value;
  }

  public static void setPresenter(AccordionFragment object, CartMenuItemToolbarBinder value) {
    object.toolbarBinder = value;
  }

  public static void setViewModel(AccordionFragment object, AccordionViewModel value) {
    object.viewModel = value;
  }
}
