package app.agreement.module;

import java.io.File;

import android.app.Application;

import kotlinx.coroutines.CoroutineScope;

import app.coroutines.DispatcherSet;

import localization.LocalizationService;

import app.media.MediaCacheService;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import app.time.ServerTimeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.wallet2.WalletService;

/** Factory for {@link WalletRepository}. */
public final class MainServiceFactory implements Factory<WalletService> {
  /**
   * All nine arguments go to provideWalletDatabaseService unchanged, in its order (the server time
   * before the media cache); adding or reordering a parameter means updating this signature and that
   * call together.
   */
  public static WalletService provideMainService(OkHttpClient client, HttpUrl baseUrl,
      Application application, LocalizationService localizationService, File file,
      MediaCacheService mediaCacheService, ServerTimeProvider serverTimeProvider,
      DispatcherSet dispatchers, CoroutineScope scope) {
    return Preconditions.checkNotNullFromProvides(WalletModule.WalletModuleProviders.provideWalletDatabaseService(client, baseUrl, application,
        localizationService, file, serverTimeProvider, mediaCacheService, dispatchers, scope));
  }
}
