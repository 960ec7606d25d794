package app.di.session;

import android.view.View;

import app.binding4.ImageViewerBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewBindingFactory implements Factory<ImageViewerBinding> {

    /**
     * Binds through the shared ViewBindingHelper.Companion, and Preconditions.checkNotNullFromProvides receives the result.
     */
    public static ImageViewerBinding createBinding(View view) {
        return Preconditions.checkNotNullFromProvides(ViewBindingHelper.Companion.bind(view));
    }
}
