package app.di.screens;

import android.view.View;

import app.binding4.MapBinding;

import sr.d_2;
import sr.g_2;

public final class ToolbarFactory implements d_2<MapBinding> {

    /**
     * Binds the view through MapBinder.companion, and g_2.e receives the result.
     */
    public static MapBinding provideToolbar(View view) {
        return g_2.e(MapBinder.companion.bind(view));
    }
}
