package app.paymentmethods3;

import app.payment.ScreenMode;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UsageProvider implements Factory<ScreenMode> {
    public static ScreenMode provide(PaymentMethodsController controller) {
        // Reads the screen mode from the controller arguments and passes it through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(PaymentMethodsController.ControllerArgs.args.getScreenMode(controller));
    }
}
