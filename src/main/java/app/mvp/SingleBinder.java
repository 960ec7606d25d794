package app.mvp;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.o_2;
import io.reactivex.s_2;

/**
 * Implementations expose a single getter that hands out a disposer.
 */
public interface SingleBinder<T> {

    /**
     * The getter maps an s_2<T> to a Disposable, which its holder must dispose.
     */
    o_2<s_2<T>, Disposable> getDisposer();
}
