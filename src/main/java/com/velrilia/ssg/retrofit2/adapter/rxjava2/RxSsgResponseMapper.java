/*
 * Adapts the shared SsgResponseMapper into an RxJava Function so it can be used as an Observable
 * map step. The annotations captured at construction are passed to every map call together with
 * each Retrofit response.
 */
package com.velrilia.ssg.retrofit2.adapter.rxjava2;

import com.velrilia.ssg.retrofit2.SsgResponse;
import com.velrilia.ssg.retrofit2.SsgResponseMapper;

import retrofit2.Response;

import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;

/**
 * A Function that converts a {@link Response} to an {@link SsgResponse}.
 */
class RxSsgResponseMapper<T> implements Function<Response<T>, SsgResponse<T>> {
    private final SsgResponseMapper<T> mapper;
    private final Annotation[] annotations;

    public RxSsgResponseMapper(SsgResponseMapper<T> mapper, Annotation[] annotations) {
        this.mapper = mapper;
        this.annotations = annotations;
    }

    @Override
    public SsgResponse<T> apply(Response<T> response) throws Exception {
        // Any exception thrown by the mapper leaves apply, and RxJava's map delivers it to the
        // subscriber as an error.
        return mapper.map(response, annotations);
    }
}
