package app.paymentmethods3;

import java.util.List;

import sr.d_2;
import sr.g_2;

public final class LongListProvider implements d_2<List<Long>> {
    /**
     * Reads the payment method ids from the controller arguments and passes them through g_2.e.
     */
    public static List<Long> provide(PaymentMethodsController controller) {
        return g_2.e(PaymentMethodsController.ControllerArgs.args.getPaymentMethodIds(controller));
    }
}
