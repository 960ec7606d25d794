/*
 * Dagger factory that builds a new PreferencesRepositoryImpl from three providers. get() asks each
 * provider for an instance on every call and passes the three to newPresenter, so nothing is
 * cached here and any sharing depends on the providers. create and the constructor only store the
 * providers.
 */
package app.factory;

import app.preferences.favorite.PreferenceProductRepository;

import catalog2.CatalogRepository2;
import catalog2.CatalogSyncSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PresenterFactory implements Factory<PreferencesRepositoryImpl> {
    public final Provider<PreferenceProductRepository> sessionStore;

    public final Provider<CatalogSyncSource> settingsStore;

    public final Provider<CatalogRepository2> configStore;

    public PresenterFactory(final Provider<PreferenceProductRepository> sessionStore,
                            final Provider<CatalogSyncSource> settingsStore,
                            final Provider<CatalogRepository2> configStore) {
        this.sessionStore = sessionStore;
        this.settingsStore = settingsStore;
        this.configStore = configStore;
    }

    public static PresenterFactory create(final Provider<PreferenceProductRepository> sessionStore,
                                          final Provider<CatalogSyncSource> settingsStore,
                                          final Provider<CatalogRepository2> configStore) {
        return new PresenterFactory(sessionStore, settingsStore, configStore);
    }

    public static PreferencesRepositoryImpl newPresenter(final PreferenceProductRepository sessionStore,
                                                         final CatalogSyncSource settingsStore, final CatalogRepository2 configStore) {
        // Static entry point for building the repository from ready instances without going
        // through providers.
        return new PreferencesRepositoryImpl(sessionStore, settingsStore, configStore);
    }

    @Override
    public PreferencesRepositoryImpl get() {
        // Providers are read in argument order, sessionStore then settingsStore then configStore,
        // matching the PreferencesRepositoryImpl constructor's parameter order.
        return newPresenter(sessionStore.get(), settingsStore.get(), configStore.get());
    }
}
