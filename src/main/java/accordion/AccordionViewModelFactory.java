package accordion;

import catalog2.CatalogRepository2;
import app.checkout2.Cart;
import provider.ProviderRepository;
import sr.d_2;
import sr.g_2;

public final class AccordionViewModelFactory {
  /**
   * Builds the view model through the shared ViewModelModule instance, then passes the result to
   * g_2.e before returning it.
   */
  public static AccordionViewModel create(CatalogRepository2 catalogRepository, Cart cart,
      AccordionFragment fragment, ProviderRepository providerRepository) {
    return g_2.e(AccordionFragment.AccordionViewModelFactory.INSTANCE.create(catalogRepository, cart, fragment, providerRepository));
  }
}
