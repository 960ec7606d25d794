/*
 * Adapts AccordionViewModel to the ServiceManagerFactory interface. create(walletStream) forwards
 * to its get, and createFactoryProvider wraps one adapter for the graph.
 */
package app.wallet4;

import app.wallet2.WalletCard;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * {@link WalletValidationServiceManager.ServiceManagerFactory} of AppComponent's graph: each
 * create(walletStream) builds a new manager through the delegate factory.
 */
public final class ServiceManagerFactoryImpl implements WalletValidationServiceManager.ServiceManagerFactory {
  private final AccordionViewModel delegateFactory;

  ServiceManagerFactoryImpl(AccordionViewModel delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WalletValidationServiceManager create(Flow<? extends List<? extends WalletCard>> walletStream) {
    return delegateFactory.get(walletStream);
  }

  public static Provider<WalletValidationServiceManager.ServiceManagerFactory> createFactoryProvider(
      AccordionViewModel delegateFactory) {
    // InstanceFactory returns this same adapter on every get(), so all consumers share one factory
    // while each create call still builds a new manager.
    return InstanceFactory.create(new ServiceManagerFactoryImpl(delegateFactory));
  }
}
