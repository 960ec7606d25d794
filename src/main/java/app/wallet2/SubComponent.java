/*
 * Builds a small graph that yields one WalletPushObserver per component. SubFactory.create
 * null-checks the push message source and the dispatcher set. SubComponentImpl then wraps both in
 * InstanceFactory providers and feeds them to WalletPushObserverFactory under DoubleCheck. As a
 * result, getRouter creates the observer on its first call and returns that same instance
 * afterwards. The holder parameters of both constructors are ignored.
 */
package app.wallet2;

import app.coroutines.DispatcherSet;

import app.wallet.push.WalletPushObserver;
import app.wallet.push.WalletPushObserverFactory;
import app.wallet.push.WalletPushSource;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import push.PushMessageSource;

public final class SubComponent {
    public static WalletFeature.FeatureFactory factory(){
        return new SubFactory(null);
    }

    public static final class SubComponentImpl extends WalletFeature {
        public Provider<PushMessageSource> messageSourceProvider;

        public Provider<DispatcherSet> dispatcherSetProvider;

        public Provider<WalletPushObserver> walletPushObserverProvider;

        /**
         * Always refers to this same instance.
         */
        public final SubComponentImpl subComponentImpl = this;

        public SubComponentImpl(PushMessageSource param, DispatcherSet dispatcherSetParam, SubModuleHolder moduleHolder) {
            this(param, dispatcherSetParam);
        }

        public SubComponentImpl(PushMessageSource param, DispatcherSet dispatcherSetParam) {
            initialize(param, dispatcherSetParam);
        }

        public final void initialize(final PushMessageSource pushMessageSource, final DispatcherSet dispatcherSetParam) {
            // Both inputs are wrapped first, because the observer factory below receives these
            // provider fields as they stand at that moment.
            this.messageSourceProvider = InstanceFactory.create(pushMessageSource);
            this.dispatcherSetProvider = InstanceFactory.create(dispatcherSetParam);
            // DoubleCheck keeps the first observer created and returns it on every later get, from
            // any thread.
            this.walletPushObserverProvider = DoubleCheck.provider(WalletPushObserverFactory.create(messageSourceProvider, dispatcherSetProvider));
        }

        @Override
        public WalletPushSource getRouter(){
          return walletPushObserverProvider.get();
        }
    }

    public static final class SubFactory implements WalletFeature.FeatureFactory {
        public SubFactory(SubModuleHolder moduleHolder) {
            this();
        }

        public SubFactory() {
        }

        @Override
        public WalletFeature create(PushMessageSource pushMessageSource, DispatcherSet dispatcherSetParam) {
            // A null input throws NullPointerException here, before any provider exists.
            Preconditions.checkNotNull(pushMessageSource);
            Preconditions.checkNotNull(dispatcherSetParam);
            return new SubComponentImpl(pushMessageSource,
                dispatcherSetParam,
                null
            );
        }
    }
}
