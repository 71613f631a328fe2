package com.app.model.net;

/**
 * Answer of a backend call, delivered on the main thread. A failed call still delivers a
 * protocol, with its error set.
 */
public abstract class RequestDataCallback<T> {

    public RequestDataCallback() {
    }

    /**
     * The callers' flags (progress, cache) and the presenter the answer is for; the client reads
     * none of them.
     */
    public RequestDataCallback(Object owner) {
    }

    public RequestDataCallback(boolean flag) {
    }

    public RequestDataCallback(boolean flag, boolean flag2) {
    }

    public RequestDataCallback(boolean flag, boolean flag2, Object owner) {
    }

    public void dataCallback(T data) {
    }

    public void dataCallback(int status, T data) {
        dataCallback(data);
    }
}
