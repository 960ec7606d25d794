/*
 * Turns a Retrofit Call into an RxJava stream of SsgResponse values. The call is wrapped in an
 * Observable that either enqueues or executes it, and each Response passes through the mapper. The
 * stream is then moved onto the scheduler, if one is set, and reshaped into the reactive type
 * chosen by the flags.
 */
package com.velrilia.ssg.retrofit2.adapter.rxjava2;

import com.velrilia.ssg.retrofit2.SsgResponse;

import retrofit2.Call;
import retrofit2.CallAdapter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Type;

/**
 * A CallAdapter that converts using SSG:s response envelope structure and returns an
 * Observable, Flowable, Single or Maybe emitting {@link SsgResponse} objects.
 */
final class SsgRxJava2CallAdapter<R> implements CallAdapter<R, Object> {
    private final Type responseType;
    private final Scheduler scheduler;
    private final boolean isAsync;
    private final RxSsgResponseMapper rxSsgResponseMapper;
    private final boolean isFlowable;
    private final boolean isSingle;
    private final boolean isMaybe;

    public SsgRxJava2CallAdapter(Type responseType, RxSsgResponseMapper<R> rxSsgResponseMapper, Scheduler scheduler, boolean isAsync,
                                 boolean isFlowable, boolean isSingle, boolean isMaybe) {
        this.responseType = responseType;
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isMaybe = isMaybe;
        this.rxSsgResponseMapper = rxSsgResponseMapper;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public Object adapt(Call<R> call) {

        // Mapping happens before subscribeOn and any type conversion, so every returned type emits
        // mapped SsgResponse values rather than raw Responses.
        Observable<SsgResponse<R>> observable = (isAsync
                ? new CallEnqueueObservable<R>(call)
                : new CallExecuteObservable<R>(call)
        ).map(rxSsgResponseMapper);

        if (scheduler != null) {
            observable = observable.subscribeOn(scheduler);
        }

        // The flags are checked in this order, so if several are true, Flowable wins over Single
        // and Single wins over Maybe. LATEST keeps only the newest item when the downstream falls
        // behind.
        if (isFlowable) {
            return observable.toFlowable(BackpressureStrategy.LATEST);
        }
        if (isSingle) {
            return observable.singleOrError();
        }
        if (isMaybe) {
            return observable.singleElement();
        }

        // With no flag set, the plain Observable is returned, passed through the RxJava assembly
        // hook.
        return RxJavaPlugins.onAssembly(observable);
    }
}
