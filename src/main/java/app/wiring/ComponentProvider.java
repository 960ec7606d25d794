package app.wiring;

import app.checkout2.PromoCodeConfigurationToggle;
import ha.k_2;
import sr.d_2;
import sr.g_2;

public final class ComponentProvider implements d_2<PromoCodeConfigurationToggle> {
   public static PromoCodeConfigurationToggle provideComponent(k_2<PromoCodeConfigurationToggle> promoCodeToggle) {
      // The toggle provider is passed unchanged to the default feature flags.
      return g_2.e(FeatureFlags.defaults.promoCodeToggle(promoCodeToggle));
   }
}
