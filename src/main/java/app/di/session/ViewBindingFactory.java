package app.di.session;

import android.view.View;

import app.binding4.ImageViewerBinding;

import sr.d_2;
import sr.g_2;

public final class ViewBindingFactory implements d_2<ImageViewerBinding> {

    /**
     * Binds through the shared ViewBindingHelper.Companion, and g_2.e receives the result.
     */
    public static ImageViewerBinding createBinding(View view) {
        return g_2.e(ViewBindingHelper.Companion.bind(view));
    }
}
