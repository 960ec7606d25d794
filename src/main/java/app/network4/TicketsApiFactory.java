/*
 * Supplies the TicketsApi service interface by taking a Retrofit from its Provider and passing it
 * to NetworkModule.provideApi, which null-checks the result. The static ticketsApi creates the
 * factory. The static provideApi builds the API from a Retrofit the caller already holds, with no
 * Provider involved.
 */
package app.network4;

import app.tickets.api.TicketsApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/** Factory for {@link TicketsApi} (NetworkModule.provideApi). */
public final class TicketsApiFactory implements Factory<TicketsApi> {
  public final Provider<Retrofit> retrofitProvider;

  public TicketsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TicketsApi get() {
    return provideApi(retrofitProvider.get());
  }

  public static TicketsApiFactory ticketsApi(Provider<Retrofit> retrofitProvider) {
    return new TicketsApiFactory(retrofitProvider);
  }

  public static TicketsApi provideApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApi(retrofit));
  }
}
