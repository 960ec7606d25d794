package com.velrilia.ssg.push.task;

/**
 * Base of the library's tasks: execute() runs doWork() on the calling thread, which must not be
 * the main thread (the work blocks on Firebase and the network).
 */
public abstract class AndroidTask<T> implements Task<T> {

    public abstract T doWork();

    @Override
    public T execute() {
        return doWork();
    }
}
