package app.dispatch.main;

import app.eventloop.CoroutineDispatcher;
import app.eventloop.Delay;

import intrinsics.DefaultConstructorMarker;

/**
 * Base type for main-thread dispatchers that also support delays.
 */
public abstract class MainCoroutineDispatcher extends CoroutineDispatcher implements Delay {
    public MainCoroutineDispatcher() {
    }

    public MainCoroutineDispatcher(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
