/*
 * Resolves an optional promo-code toggle into a concrete toggle through the default feature flags,
 * and throws NullPointerException if the flags return null.
 */
package app.wiring;

import app.checkout2.PromoCodeConfigurationToggle;
import com.google.common.base.Optional;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComponentProvider implements Factory<PromoCodeConfigurationToggle> {
   public static PromoCodeConfigurationToggle provideComponent(Optional<PromoCodeConfigurationToggle> promoCodeToggle) {
      return Preconditions.checkNotNullFromProvides(FeatureFlags.defaults.promoCodeToggle(promoCodeToggle));
   }
}
