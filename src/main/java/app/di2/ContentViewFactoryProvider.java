package app.di2;

import app.ui6.ContentViewFactory;

/**
 * No inputs; SettingsModule builds the factory entirely by itself.
 */
public final class ContentViewFactoryProvider implements sr.d_2<ContentViewFactory> {
  @Override
  public ContentViewFactory get() {
    return provide();
  }

  public static ContentViewFactory provide() {
    return sr.g_2.e(SettingsModule.Companion.provideSettings());
  }
}
