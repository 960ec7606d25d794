/*
 * Wraps a view that is itself a DetailedProgressBar and exposes it both as root and as
 * progressBar, so both fields point to the same object.
 */
package app.ui.binding5;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.velrilia.app.base.ui.widget.DetailedProgressBar;

public final class DetailedProgressBarBinding implements ViewBinding {
    public final DetailedProgressBar root;
    public final DetailedProgressBar progressBar;

    public DetailedProgressBarBinding(DetailedProgressBar detailedProgressBar, DetailedProgressBar detailedProgressBar2) {
        this.root = detailedProgressBar;
        this.progressBar = detailedProgressBar2;
    }

    @Override // ViewBinding
    public DetailedProgressBar getRoot() {
        return this.root;
    }

    public static DetailedProgressBarBinding bind(View view) {
        // A null view is rejected with a NullPointerException naming rootView. A non-null view of
        // another type fails at the cast instead.
        if (view != null) {
            DetailedProgressBar detailedProgressBar = (DetailedProgressBar) view;
            return new DetailedProgressBarBinding(detailedProgressBar, detailedProgressBar);
        }
        throw new NullPointerException("rootView");
    }
}
