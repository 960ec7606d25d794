/*
 * Produces a ContentViewFactory from SettingsModule's companion with no inputs.
 */
package app.di2;

import app.ui6.ContentViewFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentViewFactoryProvider implements Factory<ContentViewFactory> {
  /**
   * get() delegates to the static provide(), so instance and static callers share one null check.
   */
  @Override
  public ContentViewFactory get() {
    return provide();
  }

  public static ContentViewFactory provide() {
    return Preconditions.checkNotNullFromProvides(SettingsModule.Companion.provideSettings());
  }
}
