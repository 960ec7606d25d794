/*
 * Implementers give an RxJava Function turning an Observable of T into a Disposable.
 */
package app.mvp;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public interface SingleBinder<T> {

    Function<Observable<T>, Disposable> getDisposer();
}
