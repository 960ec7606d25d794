/*
 * Supplies a CheckoutStore2 to Dagger from eight collaborators: the cart, session, repositories,
 * storage, tracker and product inserter. provide does not construct the store itself. It forwards
 * to a shared factory object and refuses a null result.
 */
package app.cart.mvi;

import app.account4.AccountRepository;
import app.account4.UserSession;
import app.checkout2.Cart;
import app.paymentmethods4.PaymentMethodStorage;
import app.tracking.Tracker;

import offline.PaymentMethodsRepository2;

import provider.ProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComponentFactory implements Factory<CheckoutStore2> {

    /**
     * Builds the store through the shared ViewModelFactory.instance rather than a constructor.
     * Arguments are forwarded in the order they arrive, and the result goes through Preconditions.checkNotNullFromProvides.
     */
    public static CheckoutStore2 provide(
            Cart cart,
            UserSession session,
            PaymentMethodsRepository2 repository,
            AccountRepository accounts,
            ProviderRepository providerRepository,
            PaymentMethodStorage storage,
            Tracker tracker,
            CartProductInserter inserter
    ) {
        // The eight values are passed by position, so any change to create's parameter list has to
        // be mirrored here.
        CheckoutStore2 instance = PaymentOptionsFragment.ViewModelFactory.instance.create(
                cart,
                session,
                repository,
                accounts,
                providerRepository,
                storage,
                tracker,
                inserter
        );
        // A null from create becomes a NullPointerException here instead of being injected.
        return Preconditions.checkNotNullFromProvides(instance);
    }
}
