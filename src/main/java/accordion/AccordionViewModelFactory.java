package accordion;

import catalog2.CatalogRepository2;
import app.checkout2.Cart;
import provider.ProviderRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccordionViewModelFactory {
  /**
   * Builds the view model through the shared ViewModelModule instance, then passes the result to
   * Preconditions.checkNotNullFromProvides before returning it.
   */
  public static AccordionViewModel create(CatalogRepository2 catalogRepository, Cart cart,
      AccordionFragment fragment, ProviderRepository providerRepository) {
    return Preconditions.checkNotNullFromProvides(AccordionFragment.AccordionViewModelFactory.INSTANCE.create(catalogRepository, cart, fragment, providerRepository));
  }
}
