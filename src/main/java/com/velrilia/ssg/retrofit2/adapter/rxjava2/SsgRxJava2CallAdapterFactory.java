package com.velrilia.ssg.retrofit2.adapter.rxjava2;

import com.velrilia.ssg.retrofit2.SsgResponse;
import com.velrilia.ssg.retrofit2.SsgResponseMapper;
import com.velrilia.ssg.retrofit2.SsgResponseMapperFactory;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A Call Adapter Factory that extracts the SSG Response Envelope's message content from in-, as well as error responses.
 */
public final class SsgRxJava2CallAdapterFactory extends CallAdapter.Factory {
    private static final int[] EXPECTED_ERRORS_BASE = {Integer.MIN_VALUE};

    /**
     * Creates a factory with an unspecified, per-subscribe {@link Scheduler} on which
     * successful calls will be emitted.
     */
    @SuppressWarnings("unused")
    public static SsgRxJava2CallAdapterFactory create() {
        // A null scheduler and synchronous execution.
        return new SsgRxJava2CallAdapterFactory(null, false);
    }

    /**
     * Creates a factory where all body methods are executed all the time asynchronously.
     */
    public static SsgRxJava2CallAdapterFactory createAsync() {
        return new SsgRxJava2CallAdapterFactory(null, true);
    }

    /**
     * Creates a factory with a {@link Scheduler} on which successful calls will be emitted.
     */
    public static SsgRxJava2CallAdapterFactory createWithScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            // Null is rejected here because the constructor treats a null scheduler as "none
            // given".
            throw new NullPointerException("scheduler == null");
        }
        return new SsgRxJava2CallAdapterFactory(scheduler, false);
    }

    // A {@link Scheduler} on which successful calls will be emitted.
    private final Scheduler scheduler;
    // A flag according to which all body methods will be processed asynchronously.
    private final boolean isAsync;
    // A factory to which all non-SSG rx response types are ultimately delegated to.
    private final RxJava2CallAdapterFactory factoryDelegate;
    // A factory which converts the contents of a retrofit response to an SSG Response.
    private final SsgResponseMapperFactory ssgResponseMapperFactory;

    /**
     * Exactly one of the three public factory methods reaches this, so every combination has
     * either no scheduler or isAsync false.
     */
    private SsgRxJava2CallAdapterFactory(Scheduler scheduler, boolean isAsync) {
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.ssgResponseMapperFactory = new SsgResponseMapperFactory();

        // At this point, we do not know whether an ultimate delegation will occur, but if it does, the below resolves what to call.
        if (scheduler == null) {
            factoryDelegate = RxJava2CallAdapterFactory.create();
        } else {
            // The delegate gets the same scheduler, so delegated non-SSG return types subscribe on
            // it too.
            factoryDelegate = RxJava2CallAdapterFactory.createWithScheduler(scheduler);
        }
    }

    /**
     * Returns a CallAdapter for return types wrapping an {@link SsgResponse}, otherwise the delegate's CallAdapter.
     *
     * @param returnType The Type of the method return.
     * @param annotations An Annotation[] are the Annotations placed on the method.
     * @param retrofit The Retrofit instance the adapter is created for.
     *
     * @return A CallAdapter for the given return type
     */
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Stays null unless the return type wraps SsgResponse. Null makes the last line delegate.
        CallAdapter callAdapter = null;

        // Only a parameterized return type can wrap an SsgResponse.
        if (returnType instanceof ParameterizedType) {
            Class<?> rawType = getRawType(returnType);
            // Only these three raw types are told apart. Any other parameterized raw type whose
            // argument is SsgResponse gets an Observable.
            boolean isFlowable = rawType == Flowable.class;
            boolean isSingle = rawType == Single.class;
            boolean isMaybe = rawType == Maybe.class;

            // If it returns SsgResponse<T> then look deeper.
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // Only the first type argument is inspected. Single<SsgResponse<Foo>> is handled here,
            // while Single<Foo> falls through to the delegate.
            if (getRawType(responseType) == SsgResponse.class) {
                // A raw SsgResponse has no argument from which to read the body type.
                if (!(responseType instanceof ParameterizedType)) {
                    throw new IllegalStateException("SsgResponse must be parameterized as SsgResponse<Foo> or SsgResponse<? extends Foo>");
                }

                // This is the type wrapped by SsgResponse<>.
                responseType = getParameterUpperBound(0, (ParameterizedType) responseType);
                // A mapper is fetched for this Retrofit instance on each get call. It is then
                // bound to this method's annotations.
                SsgResponseMapper ssgResponseMapperFactory = this.ssgResponseMapperFactory.get(retrofit);
                RxSsgResponseMapper rxSsgResponseMapper = new RxSsgResponseMapper(ssgResponseMapperFactory, annotations);

                // We can now instantiate our implementation of a CallAdapter...
                callAdapter = new SsgRxJava2CallAdapter(responseType, rxSsgResponseMapper, scheduler, isAsync, isFlowable, isSingle, isMaybe);
            }
        }

        // ...or delegate to other existing retrofit implementations of CallAdapters, if we cannot handle it.
        return callAdapter == null ? factoryDelegate.get(returnType, annotations, retrofit) : callAdapter;
    }
}
