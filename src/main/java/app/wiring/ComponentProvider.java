package app.wiring;

import app.checkout2.PromoCodeConfigurationToggle;
import com.google.common.base.Optional;
import sr.d_2;
import sr.g_2;

public final class ComponentProvider implements d_2<PromoCodeConfigurationToggle> {
   public static PromoCodeConfigurationToggle provideComponent(Optional<PromoCodeConfigurationToggle> promoCodeToggle) {
      // The toggle provider is passed unchanged to the default feature flags.
      return g_2.e(FeatureFlags.defaults.promoCodeToggle(promoCodeToggle));
   }
}
