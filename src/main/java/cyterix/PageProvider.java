package cyterix;

import sr.d_2;
import sr.g_2;

public final class PageProvider implements d_2<AgreementsNavigation> {
    /**
     * Keeps no state; each call hands the controller to AgreementsModule.instance.provide.
     */
    public static AgreementsNavigation provide(AgreementsController controller) {
        return g_2.e(AgreementsController.AgreementsModule.instance.provide(controller));
    }
}
