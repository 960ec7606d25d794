/*
 * Dagger factory for WalletPushObserver. create() stores a provider of the push message source and
 * a provider of the dispatcher set, and each get() reads both and constructs an observer.
 */
package app.wallet.push;

import app.coroutines.DispatcherSet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import push.PushMessageSource;

/**
 * Dagger factory of {@link WalletPushObserver}, as app/wallet2/SubComponent.java calls it: a new
 * observer from the providers' current values on each get().
 */
public final class WalletPushObserverFactory implements Factory<WalletPushObserver> {
    private final Provider<PushMessageSource> mobilityPushProvider;
    private final Provider<DispatcherSet> dispatcherProvider;

    public WalletPushObserverFactory(Provider<PushMessageSource> mobilityPushProvider, Provider<DispatcherSet> dispatcherProvider) {
        this.mobilityPushProvider = mobilityPushProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static WalletPushObserverFactory create(Provider<PushMessageSource> mobilityPushProvider, Provider<DispatcherSet> dispatcherProvider) {
        return new WalletPushObserverFactory(mobilityPushProvider, dispatcherProvider);
    }

    @Override
    public WalletPushObserver get() {
        // Nothing is cached here, so two get() calls give two observers; any sharing comes from
        // how the providers themselves are scoped.
        return new WalletPushObserver(mobilityPushProvider.get(), dispatcherProvider.get());
    }
}
