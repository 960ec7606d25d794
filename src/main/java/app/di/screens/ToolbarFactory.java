package app.di.screens;

import android.view.View;

import app.binding4.MapBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToolbarFactory implements Factory<MapBinding> {

    /**
     * Binds the view through MapBinder.companion, and Preconditions.checkNotNullFromProvides receives the result.
     */
    public static MapBinding provideToolbar(View view) {
        return Preconditions.checkNotNullFromProvides(MapBinder.companion.bind(view));
    }
}
