package app.eventloop;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Base of the coroutine dispatchers that run their work on an event loop.
 */
public abstract class DispatcherBase extends CoroutineDispatcher {
}
