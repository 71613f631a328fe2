package com.app.model.net;

/**
 * Answer of a backend call, delivered on the main thread. A failed call still delivers a
 * protocol, with its error set.
 */
public abstract class RequestDataCallback<T> {

    public RequestDataCallback() {
    }

    /** A callback of a call made by owner (a presenter); the answer reaches it all the same. */
    public RequestDataCallback(Object owner) {
    }

    public void dataCallback(T data) {
    }

    public void dataCallback(int status, T data) {
        dataCallback(data);
    }
}
