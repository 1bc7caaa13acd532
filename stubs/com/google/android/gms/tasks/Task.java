/*
 * Stand-in for Google Play services' Task (not rebuilt here): an already finished task that holds
 * its result or its failure.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> T getResult(Class<X> failureType) throws X {
        if (failureType.isInstance(failure)) {
            throw failureType.cast(failure);
        }
        if (failure != null) {
            // Other failures throw IllegalStateException here; Play services throws
            // RuntimeExecutionException.
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
