package com.syvetro.os;

/**
 * Receives the result of work done in the background, on the main thread.
 */
public interface AsyncCallback<T> {

    void run(T result);
}
