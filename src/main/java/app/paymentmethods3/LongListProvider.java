package app.paymentmethods3;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LongListProvider implements Factory<List<Long>> {
    /**
     * Reads the payment method ids from the controller arguments and passes them through Preconditions.checkNotNullFromProvides.
     */
    public static List<Long> provide(PaymentMethodsController controller) {
        return Preconditions.checkNotNullFromProvides(PaymentMethodsController.ControllerArgs.args.getPaymentMethodIds(controller));
    }
}
