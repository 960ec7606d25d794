package app.network4;

import app.tickets.api.TicketsApi;

import retrofit2.Retrofit;

import sr.d_2;
import sr.g_2;
import sr.h_2;

/** Factory for {@link TicketsApi} (NetworkModule.provideApi). */
public final class TicketsApiFactory implements d_2<TicketsApi> {
  public final h_2<Retrofit> retrofitProvider;

  public TicketsApiFactory(h_2<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TicketsApi get() {
    return provideApi(retrofitProvider.get());
  }

  public static TicketsApiFactory ticketsApi(h_2<Retrofit> retrofitProvider) {
    return new TicketsApiFactory(retrofitProvider);
  }

  public static TicketsApi provideApi(Retrofit retrofit) {
    return g_2.e(NetworkModule.INSTANCE.provideApi(retrofit));
  }
}
