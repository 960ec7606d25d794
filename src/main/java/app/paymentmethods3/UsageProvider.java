package app.paymentmethods3;

import app.payment.ScreenMode;
import sr.d_2;
import sr.g_2;

public final class UsageProvider implements d_2<ScreenMode> {
    public static ScreenMode provide(PaymentMethodsController controller) {
        // Reads the screen mode from the controller arguments and passes it through g_2.e.
        return g_2.e(PaymentMethodsController.ControllerArgs.args.getScreenMode(controller));
    }
}
